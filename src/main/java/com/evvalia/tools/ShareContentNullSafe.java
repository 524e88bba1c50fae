/*
 * ShareSDK customise callback: for Sina Weibo it adds the share URL to the text, and for WeChat
 * friends it sets share type 6. It differs from ShareContentAppendUrl only in using the URL alone
 * when the text is null.
 */
package com.evvalia.tools;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

final class ShareContentNullSafe implements ShareContentCustomizeCallback {
    @Override
    public void onShare(Platform platform, ShareParams paramsToShare) {
        
        if (SinaWeibo.NAME.equals(platform.getName())) {
            String text = paramsToShare.getText();
            String path = paramsToShare.getUrl();
            // String concatenation would otherwise put the word null in front of the URL.
            if (text == null) {
                paramsToShare.setText(path);
            } else {
                paramsToShare.setText(text + " " + path);
            }
        } else if (Wechat.NAME.equals(platform.getName())) {
            paramsToShare.setShareType(6);
        }
    }
}
