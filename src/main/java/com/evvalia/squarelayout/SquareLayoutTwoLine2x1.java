/*
 * Arranges three items in two columns, mirroring the other two-line layout. The first image view
 * is a full-height column on the left, and the other two are stacked in a nested vertical
 * LinearLayout on the right. The inherited items and imageViews lists keep argument order. Only
 * the first view and the nested layout are direct children, so child 1 here is the nested layout,
 * which holds list entries 1 and 2.
 */
package com.evvalia.squarelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SquareLayoutTwoLine2x1 extends SquareLayout {

    public SquareLayoutTwoLine2x1(Context context){
        this(context, null);
    }

    public SquareLayoutTwoLine2x1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareLayoutTwoLine2x1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Horizontal orientation makes the weights below divide the width between the two columns.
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
        leftImageView.setPadding(padding, padding, padding, padding);
        // The stacked pair get only inner padding, bottom on the upper view and top on the lower,
        // which leaves a gap of twice the padding. Their outer edges come from the nested layout's
        // padding.
        earlyUpperImageView.setPadding(0, 0, 0, padding);
        rightImageView.setPadding(0, padding, 0, 0);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Before layout the view has no width yet, so use the screen width
        int width = dm.widthPixels;
        if(getWidth() > 0){
            width = getWidth();
        }
        int size = width / 3;

        // With a wrap-content width, the column starts at its content width and weights 2 and 1
        // split only the leftover width. The final ratio is exactly 2:1 only when both contents
        // are equally wide. The height spans two rows: 720 px for a 1080 px width.
        LayoutParams leftLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size * 2);
        leftLayoutParams.weight = 2;
        leftImageView.setLayoutParams(leftLayoutParams);

        // Each stacked view fills the nested column's width and takes one row of height, size,
        // with equal weight.
        LayoutParams earlyUpperImageViewLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, size);
        earlyUpperImageViewLayoutParams.weight = 1;
        earlyUpperImageView.setLayoutParams(earlyUpperImageViewLayoutParams);

        LayoutParams rightLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, size);
        rightLayoutParams.weight = 1;
        rightImageView.setLayoutParams(rightLayoutParams);

        // The last two items are stacked vertically in their own column
        LinearLayout parentLayout = new LinearLayout(getContext());
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams parentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size * 2);
        parentLayout.setPadding(padding, padding, padding, padding);
        parentLayoutParams.weight = 1;
        parentLayout.setLayoutParams(parentLayoutParams);

        parentLayout.addView(earlyUpperImageView);
        parentLayout.addView(rightImageView);

        // The left column is added first so it sits before the nested column in the row.
        addView(leftImageView);
        addView(parentLayout);
    }
}
