package com.evvalia.activity.app;

import com.evvalia.adapter.app.ClipRangeListener;

class ClipSelectListener implements ClipRangeListener {
    final VideoClipActivity this$0;

    ClipSelectListener(VideoClipActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // com.evvalia.adapter.app.ClipRangeListener
    public void onClipRangeChanged(int position, float start, float end) {
        this.this$0.previewPending = true;
    }
}
