/*
 * Offers the same nine filter buttons as a single scrolling row, in a panel that can be shown,
 * hidden and dismissed with the back key. init nests a LinearLayout of buttons inside a
 * HorizontalScrollView inside this frame, with sizes taken from dimension resources. Taps go to
 * the OnItemClickListener as the button index. Touch events that reach the frame itself are
 * consumed so they do not fall through to views behind the panel.
 */
package com.evvalia.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class FiltersChooseViewHorizontal extends FrameLayout
implements View.OnClickListener{    
    
    /**
     * Backgrounds per button index; this array must stay at least as long as mButtons.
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

    public FiltersChooseViewHorizontal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FiltersChooseViewHorizontal(Context context) {
        this(context, null, 0);
    }
    
    public FiltersChooseViewHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        HorizontalScrollView scroller  = new HorizontalScrollView(context);
        // The 0x88 alpha byte makes the strip's grey background semi-transparent.
        scroller.setBackgroundColor(0x88888888);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.player_filter_item_width);
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.player_filter_item_height);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.player_filter_item_margin);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.player_filter_item_padding);
        
        for (int i = 0; i < mButtons.length; i++) {
            mButtons[i] = new Button(context);
            // The WRAP_CONTENT sizes are overwritten just below with the fixed item dimensions.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.width = itemWidth;
            lp.height = itemHeight;
            lp.rightMargin = margin;
            lp.leftMargin = margin;
            lp.bottomMargin = margin;
            lp.topMargin = margin;
            mButtons[i].setLayoutParams(lp);
            mButtons[i].setPadding(padding, padding, padding, padding);
            mButtons[i].setId(i);
            // Labels come from Player.DEFAULT_FILTER_NAME by index, which must therefore hold at
            // least nine entries.
            mButtons[i].setText(Player.DEFAULT_FILTER_NAME[i]);
            mButtons[i].setTextColor(0xffdddddd);
            mButtons[i].setBackgroundResource(RESOUCE_ID[i]);
            mButtons[i].setOnClickListener(this);
            layout.addView(mButtons[i]);
        }
        scroller.requestFocus();
        scroller.addView(layout);
        addView(scroller);
    }
    
    /**
     * show and hidden only toggle visibility; GONE also removes the panel from layout, not just
     * from view.
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }
    
    public void hidden() {
        setVisibility(View.GONE);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    // Back key closes the panel while it is shown
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed. Once the panel is GONE, the matching
        // ACTION_UP fails the visibility test and goes through normal dispatch, as do all other
        // keys.
        boolean ret = false;
        int visable = getVisibility();
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_BACK && visable == View.VISIBLE && action == KeyEvent.ACTION_DOWN) {
            hidden();
            setVisibility(View.GONE);
            ret = true;
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }
    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // Every tap is forwarded, repeats included, as the button's index 0-8.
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
