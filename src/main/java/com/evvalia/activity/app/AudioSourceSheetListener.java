package com.evvalia.activity.app;

import com.bigkoo.alertview.OnItemClickListener;

class AudioSourceSheetListener implements OnItemClickListener {
    final VideoClipActivity this$0;

    AudioSourceSheetListener(VideoClipActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // com.bigkoo.alertview.OnItemClickListener
    public void onItemClick(Object data, int position) {
        if (position == 0) {
            this.this$0.shuffleClips(10000);
        } else if (position == 1) {
            this.this$0.shuffleClips(20000);
        }
        this.this$0.audioSourceSheet.dismiss();
    }
}
