/*
 * Lays out two items as a pair of image views whose widths come from weights rather than sizes.
 * layoutTwoItems stores the items and views in the inherited lists and pads both views. It gives
 * each view a height of a third of the available width and adds them as children, left then right.
 */
package com.evvalia.squarelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.ArrayList;

public class SquareLayout1x2 extends SquareLayout {

    public SquareLayout1x2(Context context){
        this(context, null);
    }

    public SquareLayout1x2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareLayout1x2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getItemCount(){
        return 2;
    }

    public ImageView createImageView(SquareLayout squareLayout, Object item) {
        return new ImageView(getContext());
    }

    public void layoutTwoItems(Object leftItem, Object rightItem){

        // Replacing both lists means each call leaves exactly two entries: index 0 for the left
        // item and 1 for the right.
        imageViews = new ArrayList<ImageView>();

        items = new ArrayList<Object>();
        items.add(leftItem);
        items.add(rightItem);

        ImageView leftImageView = createImageView(this, leftItem);
        ImageView rightImageView = createImageView(this, rightItem);

        imageViews.add(leftImageView);
        imageViews.add(rightImageView);

        int padding = (int)dipToPx(5.0F);
        leftImageView.setPadding(padding, padding, padding, padding);
        rightImageView.setPadding(padding, padding, padding, padding);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Before layout the view has no width yet, so use the screen width
        int width = dm.widthPixels;
        if(getWidth() > 0){
            width = getWidth();
        }
        // This is the height for both views; a 1080 px width gives 360.
        int size = width / 3;

        // A zero width lets the weight alone decide the width. In a horizontal row the left view
        // takes 2 of 3 shares, about 720 of 1080 px, and the right view takes 360.
        LayoutParams leftLayoutParams = new LayoutParams(0, size);
        leftLayoutParams.weight = 2;
        leftImageView.setLayoutParams(leftLayoutParams);

        LayoutParams rightLayoutParams = new LayoutParams(0, size);
        rightLayoutParams.weight = 1;
        rightImageView.setLayoutParams(rightLayoutParams);

        addView(leftImageView);
        addView(rightImageView);

    }
}
