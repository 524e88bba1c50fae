/*
 * Shows three fixed checkbox rows labelled date, time and speed, and keeps their selection as a
 * bitmask with one bit per row. The three row views are inflated once in the constructor. getView
 * returns them unchanged after syncing each checkbox to mCurrentValue, and checkbox listeners keep
 * the mask updated as rows are toggled.
 */
package com.evvalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evvalia.tools.adapter.ListBaseAdapter;
import com.evvalia.xiangpai.R;

public class WaterMarkAdapter extends ListBaseAdapter {
    private static final int VIEW_COUNT = 3;
    
    /**
     * Example: date and speed checked gives 1 | 4 = 5.
     */
    private int mCurrentValue = 0;
    private View[] mViews = new View[VIEW_COUNT];
    private Holder[] mHolders = new Holder[VIEW_COUNT];
    /**
     * One flag for each row index, in the same order as mTexts.
     */
    private int[] mDatas = { 1, 2, 4 };
    /**
     * Runs during field initialisation, after the superclass constructor, so it relies on
     * ListBaseAdapter having set context by then.
     */
    private String[] mTexts = { context.getString(R.string.date), context.getString(R.string.time),
                                context.getString(R.string.speed) };
    
    
    private static class Holder {
        public TextView textView;
        public CheckBox checkBox;
    }
    
    public WaterMarkAdapter(Context context) {
        super(context);
        initViews();
    }

    /**
     * Stores the mask only; a checkbox changes when getView next runs for its row.
     */
    public void setCurrentValue(int value) {
        mCurrentValue = value;
    }
    
    public int getCurrentValue() {
        // The mask is rebuilt from the checkboxes, so a value from setCurrentValue not yet shown
        // by getView is replaced by the current checkbox states.
        refreshCurrentValue();
        return mCurrentValue;
    }
    
    public void refreshCurrentValue() {
        int value = 0;
        for(int i = 0; i < mHolders.length; ++i) {
            if (mHolders[i].checkBox.isChecked()) { 
                value |= mDatas[i];
            }
        }
        mCurrentValue = value;
    }
    
    private void initViews() {
        for (int i = 0; i < mViews.length; ++i) {
            // Each view is built once and never recycled, so getView can return the same object
            // per position.
            mViews[i] = LayoutInflater.from(context).inflate(R.layout.watermark_item_layout, null);
            mHolders[i] = new Holder();
            mHolders[i].checkBox = (CheckBox) mViews[i].findViewById(R.id.watermark_item_checkbox);
            mHolders[i].textView = (TextView) mViews[i].findViewById(R.id.watermark_item_text);
            mHolders[i].textView.setText(mTexts[i]);
            // A final copy of the loop index for the anonymous listener.
            final int index = i;
            mHolders[i].checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mCurrentValue |= mDatas[index];
                    } else {
                        // Clears only this row's bit: for example, mask 5 with speed unchecked
                        // gives 5 & ~4 = 1.
                        mCurrentValue &= ~mDatas[index];
                    }
                }
            });
        }
    }
    
    @Override
    public int getCount() {
        return VIEW_COUNT;
    }

    @Override
    public Integer getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // setChecked fires the listener only when the state changes, and the listener then sets or
        // clears this same bit, so the mask stays unchanged.
        if ((mCurrentValue & mDatas[position]) != 0) {
            mHolders[position].checkBox.setChecked(true);
        } else {
            mHolders[position].checkBox.setChecked(false);
        }
        // convertView is ignored; each position always gets its own prebuilt view.
        return mViews[position];
    }

}
