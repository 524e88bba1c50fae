/*
 * Reacts to a tapped clip only while a file is playing: it seeks to the value getVideoDuration
 * returns for that position and resumes play. Taps are ignored when nothing is playing or the clip
 * object is null.
 */
package com.evvalia.activity.app;

import com.evvalia.adapter.app.VideoClickListener;

class ClipChangeListener implements VideoClickListener {
    final VideoClipActivity activity;

    ClipChangeListener(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override // com.evvalia.adapter.app.VideoClickListener
    public void onClipClicked(int position) {
        if (this.activity.videoClip != null && this.activity.videoClip.isPlayingFile()) {
            long cursorValue = this.activity.videoClip.getVideoDuration(position);
            this.activity.videoClip.seekPlay(cursorValue);
            this.activity.play();
        }
    }
}
