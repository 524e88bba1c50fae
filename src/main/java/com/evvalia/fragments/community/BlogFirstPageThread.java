/*
 * Reloads a user's posts from offset 0 on a background thread after a pull down, resets the
 * fragment's categoryId offset, and posts the list as message 2, which replaces the grid contents.
 */
package com.evvalia.fragments.community;

import android.os.Message;

import com.sydatro.api.Blog;
import com.evvalia.net.ShareManager;

import java.util.List;

class BlogFirstPageThread extends Thread {
    final BlogRefreshListener blogRefreshListener;

    BlogFirstPageThread(BlogRefreshListener refreshListener) {
        this.blogRefreshListener = refreshListener;
    }

    @Override
    public void run() {
        this.blogRefreshListener.blogFragment.categoryId = 0;
        // The literal 0 matches the offset just reset; a page of 30 leaves categoryId at 30 for
        // the next pull up.
        List<Blog> blogList = ShareManager.getPostsByUser(this.blogRefreshListener.blogFragment.user, 0, 30);
        if (blogList != null) {
            this.blogRefreshListener.blogFragment.categoryId += blogList.size();
        }
        Message.obtain(this.blogRefreshListener.blogFragment.handler, 2, blogList).sendToTarget();
    }
}
