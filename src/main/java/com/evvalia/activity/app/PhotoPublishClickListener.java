package com.evvalia.activity.app;

import android.content.Intent;
import android.view.View;

import com.evvalia.activity.community.CommunityBlogPublishActivity;
import com.evvalia.adapter.app.node.PhotoNode;
import com.evvalia.manager.app_file.AppPhoto;

/**
 * Passes the tapped photo's file path and location to the blog publish screen. The photo is cast
 * to AppPhoto, so a node holding another photo type fails here.
 */
class PhotoPublishClickListener implements View.OnClickListener {

    final LocalPhotoActivity activity;
    final PhotoNode photoNode;

    PhotoPublishClickListener(LocalPhotoActivity activity, PhotoNode photoNode) {
        super();
        this.activity = activity;
        this.photoNode = photoNode;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(this.activity, CommunityBlogPublishActivity.class);
        intent.putExtra("publish_file_path",
                ((AppPhoto) this.photoNode.photo).filePath);
        intent.putExtra("publish_file_location", this.photoNode.photo.location);

        this.activity.startActivity(intent);
    }
}
