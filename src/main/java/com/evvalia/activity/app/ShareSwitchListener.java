/*
 * Takes over the share button of the platform list unless the user picked exactly one custom logo.
 * It then stores the share context on the activity and prepares the video first: high-resolution
 * videos are converted, and any other video goes straight to the size check and share.
 */
package com.evvalia.activity.app;

import android.view.View;

import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.evvalia.manager.app_file.AppFileManager;

import java.util.List;

// 定制分享界面的回调方法接口
class ShareSwitchListener implements PlatformListFakeActivity.OnShareButtonClickSwitchListener {
    final LocalVideoActivity activity;
    
    ShareSwitchListener(LocalVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doCustomShared(PlatformListFakeActivity citvPlatformListFakeActivity,
                                    OnekeyShare ontKeyShare, View v, List usrClkObjects) {
        // 此处根据用户的选择来做响应操作
        // 只选了一个自定义图标时不做拦截
        if (usrClkObjects == null || usrClkObjects.size() != 1 || !(usrClkObjects.get(0) instanceof CustomerLogo)) {
            // The context is stored because the share itself happens later, after conversion or
            // the size check. A null selection list also takes this path.
            activity.shareList = citvPlatformListFakeActivity;
            activity.oneKeyShare = ontKeyShare;
            activity.shareView = v;
            activity.shareItems = usrClkObjects;
            // 先判断要不要转换清晰度
            if (activity.isHighResolution(activity.pendingPath)) {
                // The output path in the network cache is fixed, so each conversion overwrites the
                // previous one.
                activity.convertOutputPath = AppFileManager.getInstance().getNetworkCachePath()
                                          + "/share_compress_video.mp4";
                activity.convertVideo(activity.pendingPath, activity.convertOutputPath);
            } else {
                activity.checkSizeAndShare(activity.pendingPath);
            }
        } else {
            // The stored share state is cleared, and the click goes to the platform list's own
            // handling unchanged.
            activity.shareList = null;
            activity.oneKeyShare = null;
            activity.shareView = null;
            activity.shareItems = null;
            
            citvPlatformListFakeActivity.onShareButtonClick(v, usrClkObjects);
        }
    }
}
