/*
 * ShareSDK customise callback used for web pages: for Sina Weibo it appends a space and the share
 * URL to the text, for WeChat friends it sets share type 6, and it leaves other platforms
 * unchanged.
 */
package com.evvalia.tools;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

final class ShareContentAppendUrl implements ShareContentCustomizeCallback {
    @Override
    public void onShare(Platform platform, ShareParams paramsToShare) {
        if (SinaWeibo.NAME.equals(platform.getName())) {
            // e.g. text "Look" with URL u becomes "Look u".
            paramsToShare.setText(paramsToShare.getText() + " " + paramsToShare.getUrl());
		} else if (Wechat.NAME.equals(platform.getName())) {
			paramsToShare.setShareType(6);
		}
    }
}
