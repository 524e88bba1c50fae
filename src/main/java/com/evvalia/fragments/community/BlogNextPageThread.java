/*
 * Loads the next page of up to 30 of a user's posts from the fragment's current offset and posts
 * it as message 1, which appends to the grid.
 */
package com.evvalia.fragments.community;

import android.os.Message;

import com.sydatro.api.Blog;
import com.evvalia.net.ShareManager;

import java.util.List;

class BlogNextPageThread extends Thread {
    final BlogRefreshListener blogRefreshListener;

    BlogNextPageThread(BlogRefreshListener refreshListener) {
        this.blogRefreshListener = refreshListener;
    }

    @Override
    public void run() {
        List<Blog> blogList = ShareManager.getPostsByUser(this.blogRefreshListener.blogFragment.user, this.blogRefreshListener.blogFragment.categoryId, 30);
        if (blogList != null) {
            // A null list leaves the offset unchanged, so the next pull up asks for the same page
            // again; an offset of 30 plus 30 returned posts gives 60.
            this.blogRefreshListener.blogFragment.categoryId += blogList.size();
        }
        Message.obtain(this.blogRefreshListener.blogFragment.handler, 1, blogList).sendToTarget();
    }
}
