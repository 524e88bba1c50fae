/*
 * Runs the activity's compressAndCheck on a background thread, without the video compression step
 * that BlogPublishThread performs first.
 */
package com.evvalia.activity.community;

class BlogPublishUploadThread extends Thread {

    final CommunityBlogPublishActivity activity;

    BlogPublishUploadThread(CommunityBlogPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.compressAndCheck();
    }
}
