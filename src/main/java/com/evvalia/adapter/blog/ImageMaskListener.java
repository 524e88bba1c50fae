/*
 * Mask tap handler that reports onMaskClick with the row position set in bindView. It ignores taps
 * when that position is negative or no image listener is set.
 */
package com.evvalia.adapter.blog;

import android.view.View;

import com.evvalia.adapter.base.BaseSelectableItem;

class ImageMaskListener extends BaseSelectableItem {
    final PostListAdapter adapter;

    ImageMaskListener(PostListAdapter postListAdapter) {
        this.adapter = postListAdapter;
    }

    @Override // com.evvalia.adapter.base.BaseSelectableItem
    public void onClick(View view) {
        if (this.position >= 0 && this.adapter.imageListener != null) {
            this.adapter.imageListener.onMaskClick(this.position);
        }
    }
}
