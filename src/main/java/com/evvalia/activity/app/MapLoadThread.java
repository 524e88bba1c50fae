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
        // Cleared last, so no new load starts before the message is queued. A zoom change that
        // came in meanwhile is loaded at once, at the new scale.
        synchronized (activity) {
            if (activity.updatePending) {
                activity.updatePending = false;
                new MapLoadThread(activity).start();
            } else {
                activity.updating = false;
            }
        }
    }

}
