package com.evvalia.tools.tviews.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evvalia.ttools.R;

/**
 * A ScrollView with pull-to-refresh. The child given in the layout goes into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        // Replaces any android:id from attrs, so it differs from this view's id.
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }
}
