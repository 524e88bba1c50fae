/*
 * Sends the tapped track's file back to the caller as a Uri with RESULT_OK and closes the picker.
 */
package com.evvalia.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.evvalia.manager.app_file.AppMusic;

import java.io.File;

class MusicSelectorItemClickListener implements AdapterView.OnItemClickListener {
    
    final MusicSelectorActivity activity;
    
    MusicSelectorItemClickListener(MusicSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Items are AppMusic entries. Only filePath is sent back, turned into a file Uri so the
        // caller reads it with getData.
        AppMusic music = (AppMusic)activity.musicAdapter.getItem(position);
        Intent result = new Intent();
        result.setData(Uri.fromFile(new File(music.filePath)));
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

}
