/*
 * Maps the attachment dialog's choices by index: 0 picks a photo, 1 a video and 2 a file. Any
 * other index does nothing.
 */
package com.evvalia.activity.community;

import com.bigkoo.alertview.OnItemClickListener;

class BlogPublishOptionListener implements OnItemClickListener {

    final CommunityBlogPublishActivity activity;

    BlogPublishOptionListener(CommunityBlogPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object dialog, int which) {
        if (which == 0) {
            activity.pickPhoto();
        } else if (which == 1) {
            activity.pickVideo();
        } else if (which == 2) {
            activity.pickFile();
        }
    }
}
