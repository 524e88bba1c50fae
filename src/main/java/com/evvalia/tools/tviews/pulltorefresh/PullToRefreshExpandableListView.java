/*
 * Hosts an ExpandableListView as the refreshable view and lets callers give it an empty view.
 * setEmptyView moves that view into the wrapper frame holding the list, on top of it, and then
 * hands it to the list through EmptyViewAware.
 */
package com.evvalia.tools.tviews.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

/**
 * An ExpandableListView with pull-to-refresh. Its empty view is placed over the list, inside this
 * view, so it can be pulled too.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    /**
     * The empty view now in the wrapper, removed again on the next setEmptyView.
     */
    private View emptyView = null;

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // setEmptyView casts this list to EmptyViewAware, so the list type must implement it.
        ExpandableListView listView = new InternalExpandableListView(this, context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    public final void setEmptyView(View newEmptyView) {
        FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();
        if (emptyView != null) {
            refreshableViewWrapper.removeView(emptyView);
        }
        if (newEmptyView != null) {
            // Being clickable, the empty view takes the touches on its area instead of the list
            // beneath.
            newEmptyView.setClickable(true);
            ViewParent newEmptyViewParent = newEmptyView.getParent();
            // A view still held by another parent cannot be added again, so it is detached first.
            if (newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
            }
            // Added after the list, so it is drawn over it. Passing null only removes the old view
            // and clears it in the list.
            refreshableViewWrapper.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ((EmptyViewAware) getRefreshableView()).setEmptyViewInternal(newEmptyView);
        emptyView = newEmptyView;
    }
}
