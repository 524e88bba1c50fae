/*
 * Drives image loading for its adapter: one load when rows first become visible while needsLoad is
 * set, clearing the flag so later scroll callbacks do not repeat it, and another load each time
 * scrolling comes to rest.
 */
package com.evvalia.tools.adapter;

import android.widget.AbsListView;

class ImageScrollListener implements AbsListView.OnScrollListener {
	
	ImageScrollListener(ImageCacheAdapter owner) {
		this.owner = owner;
	}
	
	final ImageCacheAdapter owner;
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (owner.needsLoad && visibleItemCount > 0) {
			owner.needsLoad = false;
			owner.loadVisibleItems();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			owner.loadVisibleItems();
		}
	}
}
