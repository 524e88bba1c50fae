/*
 * A vertical LinearLayout that stacks SquareLayout rows without scrolling, with each row's weight
 * passed into its layout params.
 */
package com.evvalia.squarelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareNoScrollLayout extends LinearLayout {

    public SquareNoScrollLayout(Context context){
        this(context, null);
    }

    public SquareNoScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public SquareNoScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVertical();
    }

    private void initVertical(){
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void addLayout(SquareLayout layout){
        // The default weight of 1 gives every row added this way an equal share.
        addLayoutWithWeight(layout, 1);
    }

    public void addLayoutWithWeight(SquareLayout layout, int weight){
        // Both dimensions match the parent; the weight applies along the vertical axis set in the
        // constructor.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                weight);
        layout.setLayoutParams(layoutParams);
        addView(layout);
    }
}
