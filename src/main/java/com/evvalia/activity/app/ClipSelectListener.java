/*
 * Marks the activity's preview as pending whenever a clip's range changes; the position, start and
 * end arguments are not read here.
 */
package com.evvalia.activity.app;

import com.evvalia.adapter.app.ClipRangeListener;

class ClipSelectListener implements ClipRangeListener {
    final VideoClipActivity activity;

    ClipSelectListener(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override // com.evvalia.adapter.app.ClipRangeListener
    public void onClipRangeChanged(int position, float start, float end) {
        this.activity.previewPending = true;
    }
}
