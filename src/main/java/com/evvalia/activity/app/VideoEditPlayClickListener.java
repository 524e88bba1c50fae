package com.evvalia.activity.app;

import android.view.View;

class VideoEditPlayClickListener implements View.OnClickListener {
    final VideoEditActivity this$0;

    VideoEditPlayClickListener(VideoEditActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.this$0.videoEdit != null) {
            this.this$0.videoEdit.play();
        }
    }
}
