/*
 * A vertical scroll container for SquareLayout rows. The constructor creates one vertical
 * LinearLayout as the scroll view's single direct child. addLayout and addLayoutWithWeight put
 * every row inside that child, because a ScrollView accepts only one direct child.
 */
package com.evvalia.squarelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SquareScrollLayout extends ScrollView {

    /**
     * It is created in the constructor, so it is set before any addLayout call.
     */
    private LinearLayout contentLayout = null;

    public SquareScrollLayout(Context context){
        this(context, null);
    }

    public SquareScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContent();
    }

    private void initContent(){
        contentLayout = new LinearLayout(getContext());
        // FrameLayout params are used because the parent is a ScrollView, which extends
        // FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout);
    }

    public void addLayout(SquareLayout layout){
        addLayoutWithWeight(layout, 1);
    }

    public void addLayoutWithWeight(SquareLayout layout, int weight){
        // LinearLayout params are used because the row goes into contentLayout, not directly into
        // the scroll view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                weight);
        layout.setLayoutParams(layoutParams);
        contentLayout.addView(layout);
    }
}
