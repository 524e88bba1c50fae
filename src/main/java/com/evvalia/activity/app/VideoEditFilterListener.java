package com.evvalia.activity.app;

import com.evvalia.tviews.ValueChangeListener;

class VideoEditFilterListener implements ValueChangeListener {
    final VideoEditActivity this$0;

    VideoEditFilterListener(VideoEditActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // com.evvalia.tviews.ValueChangeListener
    public void onValueChanged(int value, int position) {
        this.this$0.filterIndex = position;
        if (this.this$0.videoEdit != null) {
            this.this$0.videoEdit.setVideoFilter(this.this$0.filterIndex);
        }
    }
}
