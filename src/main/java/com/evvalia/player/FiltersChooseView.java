/*
 * Shows nine filter buttons in a fixed three-by-three grid and forwards the index of whichever one
 * is tapped to an OnItemClickListener. init builds all buttons in code, taking labels from
 * Player.DEFAULT_FILTER_NAME and backgrounds from RESOUCE_ID at the same index. Unlike the
 * scrolling thumbnail strip, it keeps no selection state and reports every tap, including repeats.
 */
package com.evvalia.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;

@SuppressLint("NewApi")
public class FiltersChooseView extends FrameLayout
implements View.OnClickListener{    
    
    /**
     * Button backgrounds, indexed like the button ids; this array must hold at least as many
     * entries as mButtons.
     */
    private static final int[] RESOUCE_ID  = new int[] {
        R.drawable.filter_heibai_selector,
        R.drawable.filter_meibai_selector,
        R.drawable.filter_sediao_selector,
        R.drawable.filter_huaijiu_selector,
        R.drawable.filter_yuantu_selector,
        R.drawable.filter_chongyin_selector,
        R.drawable.filter_tuise_selector,
        R.drawable.filter_gehuang_selector,
        R.drawable.filter_suiyue_selector,
    };
    
    private Button[] mButtons = new Button[9];
    private OnItemClickListener mItemClickListener = null;

    public FiltersChooseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FiltersChooseView(Context context) {
        this(context, null, 0);
    }
    
    public FiltersChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        GridLayout layout = new GridLayout(context);
        // Three columns by three rows exactly fits the nine buttons. With HORIZONTAL orientation
        // they fill row by row, so indexes 0-2 form the top row.
        layout.setColumnCount(3);
        layout.setRowCount(3);
        layout.setOrientation(GridLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.GRAY);
        int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.player_filter_item_width);
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.player_filter_item_height);
        for (int i = 0; i < mButtons.length; i++) {
            mButtons[i] = new Button(context);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(context, null);
            lp.width = itemWidth;
            lp.height = itemHeight;
            // These margins and the padding below are raw pixel values, not scaled by screen
            // density.
            lp.rightMargin = 5;
            lp.leftMargin = 5;
            lp.bottomMargin = 5;
            lp.topMargin = 5;
            mButtons[i].setLayoutParams(lp);
            mButtons[i].setPadding(10, 10, 10, 10);
            mButtons[i].setId(i);
            // Player.DEFAULT_FILTER_NAME is read at indexes 0-8, so it needs at least nine entries
            // or construction throws.
            mButtons[i].setText(Player.DEFAULT_FILTER_NAME[i]);
            mButtons[i].setTextColor(0xffdddddd);
            mButtons[i].setBackgroundResource(RESOUCE_ID[i]);
            mButtons[i].setOnClickListener(this);
            layout.addView(mButtons[i]);
        }
        
        addView(layout);
    }
    
    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The button id is its index, so the listener receives 0-8 in grid order.
            mItemClickListener.onItemClick(v.getId());
        }
    }

    public static interface OnItemClickListener {
        public void onItemClick(int itemIndex);
    }

    
    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }
}
