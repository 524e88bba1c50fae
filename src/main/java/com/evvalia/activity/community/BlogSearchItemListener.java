/*
 * Handles taps on the media and on the author mask of a blog search item. A media tap opens a
 * full-screen viewer chosen by blog type and passes it the blog's media URL. A mask tap opens the
 * author's profile.
 */
package com.evvalia.activity.community;

import android.content.Intent;

import com.sydatro.api.Blog;
import com.evvalia.activity.app.ShowNetworkPhotoActivity;
import com.evvalia.activity.app.ShowNetworkVideoActivity;
import com.evvalia.adapter.blog.ImageListener;
import com.evvalia.adapter.model.BlogModel;

class BlogSearchItemListener implements ImageListener {

    final CommunityBlogSearchActivity activity;

    BlogSearchItemListener(CommunityBlogSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(int position) {
        BlogModel model = (BlogModel) activity.adapter.getItem(position);
        Blog blog = model.blog;

        // type 2 is a video blog, type 1 a photo blog
        if (blog.type == 2) {
            // The video viewer also receives the blog title, under the same extra-key prefix the
            // photo viewer uses for its URL.
            Intent intent = new Intent(activity, ShowNetworkVideoActivity.class);
            intent.putExtra("show_network_photo_url", blog.mediaUrl);
            intent.putExtra("show_network_photo_title", blog.title);
            activity.startActivity(intent);
        } else if (blog.type == 1) {
            Intent intent = new Intent(activity, ShowNetworkPhotoActivity.class);
            intent.putExtra("show_network_photo_url", blog.mediaUrl);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onMaskClick(int position) {
        BlogModel model = (BlogModel) activity.adapter.getItem(position);
        Blog blog = model.blog;
        // Mask taps open the author's profile whatever the blog type, passing the whole user
        // object as user_info.
        Intent intent = new Intent(activity, CommunityUserInfoActivity.class);
        intent.putExtra("user_info", blog.user);
        activity.startActivity(intent);
    }
}
