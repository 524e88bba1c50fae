/*
 * Keeps the views of one device-photo row together with the node it shows. The check button's
 * listener flips the button's selected state and copies the new value into node.isChecked, so the
 * checked state is held in the data node as well as on the view. Taps while no node is assigned
 * change nothing.
 */
package com.evvalia.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.adapter.node.DevicePhotoNode;

public class DevicePhotoHolder extends TBaseHolder {
    public ImageView thumb;
    public TextView name;
    public TextView size;
    public TextView resolution;
    public Button checkButton;
    public RelativeLayout thumbLayout;
    /**
     * Must be assigned when the row is bound, or the check button has no effect.
     */
    public DevicePhotoNode node;

    public OnClickListener checkButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(node != null) {
                // Inverts the button's current state, e.g. an unselected button becomes selected
                // and the node becomes checked.
                boolean isSelected = v.isSelected() ? false : true;
                v.setSelected(isSelected);
                node.isChecked = isSelected;
            }
        }
    };
}
