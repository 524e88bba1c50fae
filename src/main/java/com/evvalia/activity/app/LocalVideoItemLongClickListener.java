/*
 * A long press puts the list into multi-select mode, selects the pressed item and shows the bottom
 * bar.
 */
package com.evvalia.activity.app;

import android.view.View;
import android.widget.AdapterView;

class LocalVideoItemLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final LocalVideoActivity activity;
    
    LocalVideoItemLongClickListener(LocalVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        boolean consumed = false;
        // Acts only while the bottom bar is not in its selected state. Otherwise it returns false,
        // the press is not consumed and normal handling goes on.
        if (!activity.bottomBar.isSelected()) {
            activity.adapter.setSelectMode(true);
            activity.adapter.setItemSelected(position, true);
            activity.bottomBar.setVisibility(View.VISIBLE);
            consumed = true;
        }
        return consumed;
    }

}
