package com.evvalia.activity.app;

import com.evvalia.adapter.app.VideoClickListener;

class ClipChangeListener implements VideoClickListener {
    final VideoClipActivity this$0;

    ClipChangeListener(VideoClipActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // com.evvalia.adapter.app.VideoClickListener
    public void onClipClicked(int position) {
        if (this.this$0.videoClip != null && this.this$0.videoClip.isPlayingFile()) {
            long cursorValue = this.this$0.videoClip.getVideoDuration(position);
            this.this$0.videoClip.seekPlay(cursorValue);
            this.this$0.play();
        }
    }
}
