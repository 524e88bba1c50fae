/*
 * Routes a dialog choice: item 0 opens the local video selector and item 1 the gallery picker. Any
 * other index is ignored.
 */
package com.evvalia.activity.app;

class VideoClipDialogCallback implements com.bigkoo.alertview.OnItemClickListener {
    
    final VideoClipActivity activity;
    
    VideoClipDialogCallback(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object object, int which) {
        if (which == 0) {
            activity.openLocalVideoSelector();
            
        }
        else if (which == 1) {
            activity.openGalleryPicker();
        }
    }

}
