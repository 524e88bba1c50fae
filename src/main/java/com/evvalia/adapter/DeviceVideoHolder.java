/*
 * Keeps the views of one device-video row, including a duration label, together with the node it
 * shows. The check button's listener flips the button's selected state and stores the result in
 * node.isChecked, so the checked state lives in the node as well as on the view. Taps while no
 * node is set change nothing.
 */
package com.evvalia.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.adapter.node.DeviceVideoNode;

public class DeviceVideoHolder extends TBaseHolder {
    public ImageView thumb;
    public RelativeLayout thumbLayout;
    public TextView name;
    public TextView size;
    public TextView resolution;
    public TextView duration;
    public Button checkButton;

    /**
     * Must be set when the row is bound; with it null the check listener does nothing.
     */
    public DeviceVideoNode node;

    public OnClickListener checkButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(node != null) {
                // Inverts the current state, e.g. a selected button becomes unselected and the
                // node unchecked.
                boolean isSelected = v.isSelected() ? false : true;
                v.setSelected(isSelected);
                node.isChecked = isSelected;
            }
        }
    };
}
