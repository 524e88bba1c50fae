package com.evvalia.activity.app;

import android.view.View;

class PhotoViewTapListener implements uk.co.senab.photoview.j {
    
    final ShowNetworkPhotoActivity activity;
    
    PhotoViewTapListener(ShowNetworkPhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Taps on the photo are ignored.
     */
    @Override
    public void a(View view, float x, float y) {
        
    }
}
