/*
 * Builds a three-item arrangement of image views in a SquareLayout subclass. layoutThreeItems
 * records the items and their views in the inherited items and imageViews lists in the same order,
 * pads each view, sizes it from the current or screen width and appends it as a child.
 * createImageView turns an item into a view; here it ignores both arguments and returns a blank
 * ImageView.
 */
package com.evvalia.squarelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.ArrayList;

public class SquareLayout1x1x1 extends SquareLayout {

    public SquareLayout1x1x1(Context context){
        this(context, null);
    }

    public SquareLayout1x1x1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareLayout1x1x1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getItemCount(){
        // Matches the three items that layoutThreeItems stores.
        return 3;
    }

    public ImageView createImageView(SquareLayout squareLayout, Object item) {
        return new ImageView(getContext());
    }

    public void layoutThreeItems(Object leftItem, Object topRightItem, Object bottomRightItem){

        // Both lists are replaced rather than appended to, so after a call they hold exactly these
        // three entries at indexes 0 to 2.
        imageViews = new ArrayList<ImageView>();

        items = new ArrayList<Object>();
        items.add(leftItem);
        items.add(topRightItem);
        items.add(bottomRightItem);

        ImageView leftImageView = createImageView(this, leftItem);
        ImageView topRightImageView = createImageView(this, topRightItem);
        ImageView bottomRightImageView = createImageView(this, bottomRightItem);

        // One padding value from dipToPx is cast to int and used on all four sides of every view.
        int padding = (int)dipToPx(5.0F);
        leftImageView.setPadding(padding, padding, padding, padding);
        topRightImageView.setPadding(padding, padding, padding, padding);
        bottomRightImageView.setPadding(padding, padding, padding, padding);

        imageViews.add(leftImageView);
        imageViews.add(topRightImageView);
        imageViews.add(bottomRightImageView);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Before layout the view has no width yet, so use the screen width
        int width = dm.widthPixels;
        if(getWidth() > 0){
            width = getWidth();
        }
        // Each view's height is a third of the width; a 1080 px width gives a size of 360.
        int size = width / 3;

        // Each view requests the full width and a height of size, with the same weight of 1 on all
        // three.
        LayoutParams leftLayoutParams = new LayoutParams(width, size);
        leftLayoutParams.weight = 1;
        leftImageView.setLayoutParams(leftLayoutParams);

        LayoutParams topRightLayoutParams = new LayoutParams(width, size);
        topRightLayoutParams.weight = 1;
        topRightImageView.setLayoutParams(topRightLayoutParams);

        LayoutParams bottomRightLayoutParams = new LayoutParams(width, size);
        bottomRightLayoutParams.weight = 1;
        bottomRightImageView.setLayoutParams(bottomRightLayoutParams);

        // Children are added in the same order as the items, so child index and list index stay
        // aligned.
        addView(leftImageView);
        addView(topRightImageView);
        addView(bottomRightImageView);

}
}
