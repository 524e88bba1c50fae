/*
 * Collects the photo from every adapter item on a background thread and opens the map activity
 * with them under MAP_FILE_LIST. Message codes 1 and 2 are sent to the handler before and after
 * the copy.
 */
package com.evvalia.activity.app;

import android.content.Intent;

import com.evvalia.adapter.app.node.PhotoNode;

import java.util.ArrayList;
import java.util.List;

class LocalPhotoMapThread extends Thread {
    final LocalPhotoActivity activity;

    LocalPhotoMapThread(LocalPhotoActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        this.activity.handler.sendEmptyMessage(1);
        ArrayList alist = new ArrayList<>();
        List<PhotoNode> pnodes = this.activity.photoAdapter.getItems();
        for (PhotoNode pnode : pnodes) {
            alist.add(pnode.photo);
        }
        this.activity.handler.sendEmptyMessage(2);
        Intent intent = new Intent(this.activity, LocalPhotoMapActivity.class);
        intent.putParcelableArrayListExtra("MAP_FILE_LIST", alist);
        this.activity.startActivity(intent);
        // Clearing isLoading last lets the activity start another map request only after this one
        // has launched its screen.
        this.activity.isLoading = false;
    }
}
