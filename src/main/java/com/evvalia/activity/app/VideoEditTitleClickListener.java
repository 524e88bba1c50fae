package com.evvalia.activity.app;

import android.view.View;

class VideoEditTitleClickListener implements View.OnClickListener {
    final VideoEditActivity this$0;

    VideoEditTitleClickListener(VideoEditActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.this$0.tempPath = this.this$0.cancelDialog.getInputText();
        this.this$0.filterLoader.runWithDialog(new VideoEditTitleRunnable(this));
    }
}
