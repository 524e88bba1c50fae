/*
 * An ExpandableListView that hands setEmptyView to the enclosing PullToRefreshExpandableListView
 * and offers setEmptyViewInternal as the route to the list's own empty-view handling.
 */
package com.evvalia.tools.tviews.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

class InternalExpandableListView extends ExpandableListView implements EmptyViewAware {

    final PullToRefreshExpandableListView pullToRefreshView;

    public InternalExpandableListView (PullToRefreshExpandableListView refreshListView, Context context, AttributeSet attrs) {
        super(context, attrs);
        pullToRefreshView = refreshListView;
    }

    /**
     * 交给外层的下拉刷新控件处理
     */
    @Override
    public void setEmptyView(View newEmptyView) {
        pullToRefreshView.setEmptyView(newEmptyView);
    }

    @Override
    public void setEmptyViewInternal(View newEmptyView) {
        // Goes to the superclass directly, because this class's setEmptyView would pass the view
        // back outward again.
        super.setEmptyView(newEmptyView);
    }
}
