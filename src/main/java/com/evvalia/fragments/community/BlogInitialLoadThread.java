/*
 * Runs the first load of a user's posts when the grid fragment resumes with a refresh pending,
 * surrounding the request with messages 16 and 17 so the wait dialog is shown and then dismissed.
 */
package com.evvalia.fragments.community;

import android.os.Message;

import com.sydatro.api.Blog;
import com.evvalia.net.ShareManager;

import java.util.List;

class BlogInitialLoadThread extends Thread {
    final CommunityUserBlog2Fragment blogFragment;

    BlogInitialLoadThread(CommunityUserBlog2Fragment fragment) {
        this.blogFragment = fragment;
    }

    @Override
    public void run() {
        this.blogFragment.handler.sendEmptyMessage(16);
        // The finally block sends 17 even when the request throws. In that case no message 2 is
        // sent, and the grid keeps its current items.
        try {
            this.blogFragment.categoryId = 0;
            List<Blog> blogList = ShareManager.getPostsByUser(this.blogFragment.user, 0, 30);
            if (blogList != null) {
                this.blogFragment.categoryId = this.blogFragment.categoryId + blogList.size();
            }
            Message.obtain(this.blogFragment.handler, 2, blogList).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.blogFragment.handler.sendEmptyMessage(17);
        }
    }
}
