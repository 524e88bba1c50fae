/*
 * Sends the tapped place back to the caller as three extras, its title, latitude and longitude,
 * then finishes with RESULT_OK.
 */
package com.evvalia.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evvalia.adapter.app.node.TitleNode;

class LocationSelectorItemClickListener implements AdapterView.OnItemClickListener {
    
    final LocationSelectorActivity activity;
    
    LocationSelectorItemClickListener(LocationSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position,
            long id) {
        // Every adapter item is cast to TitleNode. The caller must read the result with the same
        // three keys set below.
        TitleNode node = (TitleNode)activity.adapter.getItem(position);
        Intent result = new Intent();
        result.putExtra("my_location_string", node.title);
        result.putExtra("my_location_latitude", node.latitude);
        result.putExtra("my_location_longitude", node.longitude);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
