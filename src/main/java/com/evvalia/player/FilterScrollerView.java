/*
 * Builds a horizontally scrolling strip of filter thumbnails, each an image above a coloured
 * label, and reports which one the user taps. Every constructor ends in init, which creates all
 * child views in code from two parallel resource arrays. Each thumbnail's view id is its array
 * index. This lets onClick map a tap back to a position, keep one highlighted thumbnail in
 * mCurrentSelected and tell the OnFilterSelectedListener.
 */
package com.evvalia.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FilterScrollerView extends HorizontalScrollView implements View.OnClickListener{

    
    /**
     * Thumbnail drawables; the position in this array is the filter index passed to the listener.
     */
    private static final int[] FILTERS_ID = new int[] {
        R.drawable.filter_hb,
        R.drawable.filter_mb,
        R.drawable.filter_sdiao,
        R.drawable.filter_sdu,
        R.drawable.filter_yt,
        R.drawable.filter_cy,
        R.drawable.filter_ts,
        R.drawable.filter_gh,
        R.drawable.filter_sy,
    };
    
    /**
     * Labels shown under each thumbnail, read by the same index as FILTERS_ID, so this array must
     * be at least as long as FILTERS_ID.
     */
    private static final int[] FILTERS_STRING_ID = new int[] {
        R.string.filter_heibai,
        R.string.filter_meibai,
        R.string.filter_sediao,
        R.string.filter_sedu,
        R.string.filter_yuantu,
        R.string.filter_chongyin,
        R.string.filter_tuise,
        R.string.filter_gehuang,
        R.string.filter_suiyue,
    };
    private ImageView[] mImageViews = new ImageView[FILTERS_ID.length];
    private OnFilterSelectedListener mOnFilterSelectedListener = null;
    /**
     * Index of the highlighted thumbnail, or -1 before the first accepted tap.
     */
    private int mCurrentSelected = -1;

    
    public FilterScrollerView(Context context) {
        this(context, null);
    }

    public FilterScrollerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }
    
    @SuppressLint("NewApi")
    private void init(Context context) {
        
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Integer division makes each square thumbnail a ninth of the screen width, e.g. 1080 px
        // gives 120 x 120. Nine of them plus any non-zero side margins overflow the screen, hence
        // the scroll view.
        int imageWidth = screenWidth/9;
        int imageHeight = imageWidth;
        int textHeight  = context.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        float textSize = context.getResources().getDimension(R.dimen.sp_5);
        for (int i = 0; i < FILTERS_ID.length; i++) {
            
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setGravity(Gravity.CENTER);
            
            mImageViews[i] = new ImageView(context);
            mImageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
            mImageViews[i].setImageResource(FILTERS_ID[i]);
            // This background is what shows the selected state that onClick sets and clears.
            Drawable d = getResources().getDrawable(R.drawable.filter_choose_view_image_bg_selector);  
            mImageViews[i].setBackground(d);
            LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            mImageViews[i].setLayoutParams(imageLp);
            mImageViews[i].setId(i);
            mImageViews[i].setOnClickListener(this);
            // There is no bottom padding, so the image runs down to the label stacked beneath it.
            mImageViews[i].setPadding(padding, padding, padding, 0);
            
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setText(FILTERS_STRING_ID[i]);
            // getDimension already returns pixels, so the size is applied as PX to avoid it being
            // scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(imageWidth, textHeight);
            textView.setLayoutParams(textLp);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(0xff4598dc);
            
            ll.addView(mImageViews[i]);
            ll.addView(textView);
            LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llLp.rightMargin = margin;
            llLp.leftMargin = margin;
            ll.setLayoutParams(llLp);
            layout.addView(ll);
        }
        
        addView(layout);
    }
    
    public static interface OnFilterSelectedListener {
        public void onFilterSelected(int filterIndex);
    }
    
    /**
     * Replaces any earlier listener; with null, taps still move the highlight but nothing is
     * reported.
     */
    public void setOnFilterSelectedListener(OnFilterSelectedListener l) {
        mOnFilterSelectedListener = l;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ignores ids outside the thumbnail range and repeat taps on the current choice, so the
        // listener fires only when the selection changes. Example: tapping 2 selects it and
        // reports 2; tapping 2 again does nothing; tapping 5 deselects 2, selects 5 and reports 5.
        if (id >= 0 && id < mImageViews.length && mCurrentSelected != id) {
            if (mCurrentSelected != -1) {
                mImageViews[mCurrentSelected].setSelected(false);
            }
            mImageViews[id].setSelected(true);
            mCurrentSelected = id;
            if (mOnFilterSelectedListener != null) {
                mOnFilterSelectedListener.onFilterSelected(mCurrentSelected);
            }
        }
    }
}
