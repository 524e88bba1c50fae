/*
 * Arranges three items in a horizontal row of two columns. The first two image views are stacked
 * in a nested vertical LinearLayout that fills the wider column, and the third view fills the
 * narrower column at full height. Items and views are recorded in the inherited lists in argument
 * order. The first two views are children of the nested layout, not of this one, so child indexes
 * here do not match list indexes.
 */
package com.evvalia.squarelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SquareLayoutTwoLine1x2 extends SquareLayout {

    public SquareLayoutTwoLine1x2(Context context){
        this(context, null);
    }

    public SquareLayoutTwoLine1x2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareLayoutTwoLine1x2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Horizontal orientation is what lets the zero widths and weights below split the row into
        // columns.
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public int getItemCount(){
        return 3;
    }

    public ImageView createImageView(SquareLayout squareLayout, Object item) {
        return new ImageView(getContext());
    }

    public void layoutThreeItemsTwoLine(Object leftItem, Object earlyUpperItem, Object rightItem){

        imageViews = new ArrayList<ImageView>();

        items = new ArrayList<Object>();
        items.add(leftItem);
        items.add(earlyUpperItem);
        items.add(rightItem);

        ImageView leftImageView = createImageView(this, leftItem);
        ImageView earlyUpperImageView = createImageView(this, earlyUpperItem);
        ImageView rightImageView = createImageView(this, rightItem);

        imageViews.add(leftImageView);
        imageViews.add(earlyUpperImageView);
        imageViews.add(rightImageView);

        int padding = (int)dipToPx(5.0F);
        // Bottom padding on the upper view and top padding on the lower one leave a gap of twice
        // the padding between them. Their outer edges take the nested layout's own padding
        // instead.
        leftImageView.setPadding(0, 0, 0, padding);
        earlyUpperImageView.setPadding(0, padding, 0, 0);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Before layout the view has no width yet, so use the screen width
        int width = dm.widthPixels;
        if(getWidth() > 0){
            width = getWidth();
        }
        // A 1080 px width gives a size of 360, so both columns are 720 tall.
        int size = width / 3;

        // The first two items are stacked vertically in their own column
        LinearLayout parentLayout = new LinearLayout(getContext());
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        // A zero width with weight 2, against the right view's weight 1, gives this column two
        // thirds of the row: 720 of 1080 px.
        LayoutParams parentLayoutParams = new LayoutParams(0, size * 2);
        parentLayoutParams.weight = 2;
        parentLayout.setLayoutParams(parentLayoutParams);

        // Both stacked views ask for size by size with a weight of 1 each, so they share the
        // column's height equally.
        LayoutParams leftLayoutParams = new LayoutParams(size, size);
        leftLayoutParams.weight = 1;
        leftImageView.setLayoutParams(leftLayoutParams);

        LayoutParams earlyUpperImageViewLayoutParams = new LayoutParams(size, size);
        earlyUpperImageViewLayoutParams.weight = 1;
        earlyUpperImageView.setLayoutParams(earlyUpperImageViewLayoutParams);

        parentLayout.addView(leftImageView);
        parentLayout.addView(earlyUpperImageView);

        parentLayout.setPadding(padding, padding, padding, padding);

        // The right view has the same height as the nested column so the two columns line up. Its
        // weight of 1 takes the remaining third of the width.
        LayoutParams rightLayoutParams = new LayoutParams(0, size * 2);
        rightLayoutParams.weight = 1;
        rightImageView.setLayoutParams(rightLayoutParams);
        rightImageView.setPadding(padding, padding, padding, padding);

        addView(parentLayout);
        addView(rightImageView);

    }
}
