package com.evvalia.activity.app;

class MapLoadThread extends Thread {
    
    final MapActivity activity;
    
    MapLoadThread(MapActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Clustering runs off the UI thread; the result is published before message 65281 tells
        // the UI.
        activity.mapItems = activity.mapLayer.clusterFiles(activity.mapFileList);
        activity.handler.sendEmptyMessage(65281);
        // Cleared last, so no new load starts before the message is queued.
        activity.updating = false;
    }

}
