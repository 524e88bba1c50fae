/*
 * Sends the tapped video's path back to the caller as a file Uri with RESULT_OK and closes the
 * selector.
 */
package com.evvalia.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class LocalVideoSelectorItemClickListener implements AdapterView.OnItemClickListener {

    final LocalVideoSelectorActivity activity;
    
    LocalVideoSelectorItemClickListener(LocalVideoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position,
            long id) {
        Intent result = new Intent();
        // Adapter items are plain path strings. The path is wrapped as a file Uri, so the caller
        // reads it with getData.
        String path = (String)activity.adapter.getItem(position);
        result.setData(Uri.fromFile(new File(path)));
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

}
