package com.evvalia.activity.app;

import android.view.View;

import java.util.List;

/**
 * Deletes the given photo nodes when tapped. The work runs on a background thread so file removal
 * does not block the UI.
 */
class DeletePhotosClickListener implements View.OnClickListener {

    final LocalPhotoActivity activity;
    final List photoNodes;

    DeletePhotosClickListener(LocalPhotoActivity activity, List photoNodes) {
        super();
        this.activity = activity;
        this.photoNodes = photoNodes;
    }

    @Override
    public void onClick(View v) {
        new DeletePhotosTask(this).start();
    }
}
