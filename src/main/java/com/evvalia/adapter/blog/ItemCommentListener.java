/*
 * Click handler that reports onItemComment with the row position stored by bindView. It ignores
 * taps when the position is negative or no item action listener is set.
 */
package com.evvalia.adapter.blog;

import android.view.View;

import com.evvalia.adapter.base.BaseClickItem;

class ItemCommentListener extends BaseClickItem {
    final PostListAdapter adapter;

    ItemCommentListener(PostListAdapter postListAdapter) {
        this.adapter = postListAdapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.position >= 0 && this.adapter.itemActionListener != null) {
            this.adapter.itemActionListener.onItemComment(this.position);
        }
    }
}
