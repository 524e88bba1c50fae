/*
 * Applies a filter choice: the chosen position is stored as the filter index and, when an editor
 * exists, set on it at once.
 */
package com.evvalia.activity.app;

import com.evvalia.tviews.ValueChangeListener;

class VideoEditFilterListener implements ValueChangeListener {
    final VideoEditActivity activity;

    VideoEditFilterListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override // com.evvalia.tviews.ValueChangeListener
    public void onValueChanged(int value, int position) {
        // The index is stored even while videoEdit is null; the value argument is not read.
        this.activity.filterIndex = position;
        if (this.activity.videoEdit != null) {
            this.activity.videoEdit.setVideoFilter(this.activity.filterIndex);
        }
    }
}
