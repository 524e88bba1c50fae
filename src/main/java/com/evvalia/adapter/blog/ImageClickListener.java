/*
 * Click handler that reports onImageClick with the row position stored by
 * PostListAdapter.bindView. It ignores taps when the position is negative or no image listener is
 * set.
 */
package com.evvalia.adapter.blog;

import android.view.View;

import com.evvalia.adapter.base.BaseClickItem;

class ImageClickListener extends BaseClickItem {
    final PostListAdapter adapter;

    ImageClickListener(PostListAdapter postListAdapter) {
        this.adapter = postListAdapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.position >= 0 && this.adapter.imageListener != null) {
            this.adapter.imageListener.onImageClick(this.position);
        }
    }
}
