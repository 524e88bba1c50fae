/*
 * Loads the first page of up to 30 posts from followed users on a background thread, calling
 * showProgress before the request and hideProgress after it, and passes the list to the fragment's
 * handler as message 1.
 */
package com.evvalia.fragments;

import android.os.Message;

import com.sydatro.api.Blog;
import com.evvalia.net.ShareManager;

import java.util.List;

class AttentionInitialLoadThread extends Thread {
    final CommunityAttentionFragment attentionFragment;

    AttentionInitialLoadThread(CommunityAttentionFragment fragment) {
        this.attentionFragment = fragment;
    }

    @Override
    public void run() {
        this.attentionFragment.showProgress();
        // categoryId serves as the running offset: it is reset to 0 for the request and then
        // advanced by the list size, so a first page of 30 leaves it at 30 for the next load.
        this.attentionFragment.categoryId = 0;
        List<Blog> blogList = ShareManager.getPostsByFollowed(this.attentionFragment.user, this.attentionFragment.categoryId, 30);
        if (blogList != null) {
            this.attentionFragment.categoryId = this.attentionFragment.categoryId + blogList.size();
        } else {
            // On a null result, message 6 is sent first, and message 1 still follows carrying
            // null.
            this.attentionFragment.handler.sendEmptyMessage(6);
        }
        Message.obtain(this.attentionFragment.handler, 1, blogList).sendToTarget();
        this.attentionFragment.loading = false;
        this.attentionFragment.hideProgress();
    }
}
