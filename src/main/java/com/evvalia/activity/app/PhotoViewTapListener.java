/*
 * Tap handler for the photo view. It holds the activity but does nothing when the photo is tapped.
 */
package com.evvalia.activity.app;

import android.view.View;

class PhotoViewTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    
    final ShowNetworkPhotoActivity activity;
    
    PhotoViewTapListener(ShowNetworkPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        
    }
}
