/*
 * Reacts to filter picks from the activity's filter scroller. The given filter becomes current and
 * is applied again at once.
 */
package com.evvalia.activity.app;

import android.view.View;

import com.evvalia.tviews.FilterActionListener;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

class FilterSelectCallback implements FilterActionListener {
    
    final PhotoFilterGPUImageActivity activity;
    
    FilterSelectCallback(PhotoFilterGPUImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterAdded(GPUImageFilter filter) {
        View filterView = activity.filterScroller.getDetailFilterView();
        // The panel is emptied first, so it holds at most the detail view for the newest filter.
        // When there is no detail view, it stays empty.
        activity.filterPanel.removeAllViews();
        if (filterView != null) {
            activity.filterPanel.addView(filterView);
        }

        activity.currentFilter = filter;
        activity.applyFilter();
    }

    @Override
    public void onFilterRemoved(GPUImageFilter filter) {
        // On removal the panel is left as it is, and the filter passed in becomes current.
        activity.currentFilter = filter;
        activity.applyFilter();
    }
}
