/*
 * Prepares a post's media before upload. A video is compressed into a temporary MP4 and the
 * activity's filePath is pointed at that output, while any other file goes straight to
 * compressAndCheck.
 */
package com.evvalia.activity.community;

import android.os.Message;

import java.io.File;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.xiangpai.R;

class BlogPublishThread extends Thread {

    final CommunityBlogPublishActivity activity;

    BlogPublishThread(CommunityBlogPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showWaitDialog();

        boolean isVideoType = activity.checkVideoType(activity.filePath);

        if (isVideoType == true) {
            // Handler message -65532 carries the localized compressing text as obj.
            Message.obtain(activity.handler, -65532,
                    activity.getString(R.string.compressing_video)).sendToTarget();
            String sourcePath = activity.filePath;
            // start compressing
            File tempFile = new File(AppFileManager.getInstance()
                    .getGsensorDir(), "/publish-tmp-video.mp4");
            // filePath is switched to the temp file before compression starts, so later steps read
            // the compressed output. The original path is kept in a local variable for
            // videoCompressing.
            activity.filePath = tempFile.getAbsolutePath();
            activity.videoCompressing(sourcePath, activity.filePath);
        } else {
            activity.compressAndCheck();
        }
    }
}
