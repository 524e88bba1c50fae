/*
 * Acts only on a global layout that happens while the activity's zoomEnabled flag is set. It logs
 * the photo view's laid-out width and height and stops the parent from intercepting drags that
 * reach the image edge.
 */
package com.evvalia.activity.app;

import android.view.ViewTreeObserver;

import com.evvalia.tools.util.Logger;

class AppHelpLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final AppHelpActivity activity;
    
    AppHelpLayoutListener(AppHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.zoomEnabled) {
            Logger.logDebug("OnGlobalLayoutListener", 
                            "width = " + activity.photoView.getWidth() 
                            + ", height = " + activity.photoView.getHeight());
            activity.photoView.setAllowParentInterceptOnEdge(false);
            // Clearing the flag turns later layout passes into no-ops until something sets it
            // again.
            activity.zoomEnabled = false;
        }
    }

}
