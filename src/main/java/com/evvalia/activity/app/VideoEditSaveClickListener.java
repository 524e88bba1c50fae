package com.evvalia.activity.app;

import android.view.View;

class VideoEditSaveClickListener implements View.OnClickListener {
    final VideoEditActivity this$0;

    VideoEditSaveClickListener(VideoEditActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.this$0.filterLoader.runWithDialog(new VideoEditSaveRunnable(this));
    }
}
