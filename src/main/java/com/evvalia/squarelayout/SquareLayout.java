package com.evvalia.squarelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row of image views, one per item, laid out by the subclass. items and imageViews hold the
 * items and their views in the same order.
 */
public abstract class SquareLayout extends LinearLayout {

    /**
     * Both lists are null until filled, and a view and its item share an index.
     */
    public List<ImageView> imageViews = null;
    public List<Object> items = null;

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * How many items one layout of this kind shows.
     */
    public abstract int getItemCount();

    /**
     * Converts density-independent pixels to pixels for this screen; for example, 10 dip is 20 px
     * at a density of 2.
     */
    public float dipToPx(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
}
