/*
 * Puts a GridView, built from this view's own layout attributes, inside the pull-to-refresh frame
 * and forwards the adapter and item-click listener to it.
 */
package com.evvalia.tools.tviews.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.evvalia.ttools.R;

/**
 * A GridView with pull-to-refresh. The layout's attributes (numColumns, spacing ...) also apply
 * to the grid.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        // A fixed id from the library's resources, so the grid can be found by R.id.gridview.
        gridView.setId(R.id.gridview);
        return gridView;
    }

    /**
     * Same as calling setAdapter on getRefreshableView(); both reach the one grid.
     */
    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
