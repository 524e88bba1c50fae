package com.evvalia.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Returns the tapped item as a file Uri with RESULT_OK and closes the picker. Adapter items must
 * be path strings for the cast to hold.
 */
class PhotoPickItemClickListener implements AdapterView.OnItemClickListener {

    final LocalPhotoSelectorActivity activity;

    PhotoPickItemClickListener(LocalPhotoSelectorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(new File((String) activity.adapter.getItem(position))));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
