/*
 * Collects the video of each adapter node into a parcelable list. It then opens the local video
 * map screen with that list under MAP_FILE_LIST.
 */
package com.evvalia.activity.app;

import android.content.Intent;

import com.evvalia.adapter.app.node.VideoNode;

import java.util.ArrayList;
import java.util.List;

class MapFileListThread extends Thread {
    
    final LocalVideoActivity activity;
    
    MapFileListThread(LocalVideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Messages 1 and 2 bracket the copy. Only after that is the activity started, and
        // isScanning is cleared last.
        activity.handler.sendEmptyMessage(1);
        ArrayList list = new ArrayList();
        List videos = activity.adapter.getItems();
        for (VideoNode vn : ((List<VideoNode>) (videos))) {
            list.add(vn.video);
        }
        activity.handler.sendEmptyMessage(2);
        Intent intent = new Intent(activity, LocalVideoMapActivity.class);
        intent.putParcelableArrayListExtra("MAP_FILE_LIST", list);
        activity.startActivity(intent);
        // Cleared only after startActivity has been called from this background thread.
        activity.isScanning = false;
    }
}
