/*
 * Opens the community publish screen for a local video, passing the file path and file type 2.
 */
package com.evvalia.activity.app;

import android.content.Intent;
import android.view.View;

import com.evvalia.activity.community.CommunityBlogPublishActivity;
import com.evvalia.adapter.app.node.VideoNode;

class PublishClickListener implements View.OnClickListener {
    
    final LocalVideoActivity activity;
    final VideoNode node;
    
    PublishClickListener(LocalVideoActivity activity, VideoNode node) {
        this.activity = activity;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CommunityBlogPublishActivity.class);
                // The path comes from the activity's pendingPath, not from node; node supplies
                // only the optional location.
                intent.putExtra("publish_file_path", activity.pendingPath);
                intent.putExtra("publish_file_type", 2);
                // When the video has no location, the location extra is left out entirely.
                if (node.video.location != null) {
                    intent.putExtra("publish_file_location", node.video.location);
                }
                activity.startActivity(intent);
    }

}
