package com.evvalia.tools.tviews.pulltorefresh;

import android.view.View;

/**
 * Implemented by an inner list whose setEmptyView is redirected to the pull-to-refresh wrapper;
 * the wrapper calls back here to hand the view to the list itself.
 */
interface EmptyViewAware {

    /**
     * Called after the wrapper has placed the view; null clears it.
     */
    public void setEmptyViewInternal(View emptyView);
}
