package com.evvalia.activity.app;

import com.a.a.n;

class AudioSourceSheetListener implements n {
    final VideoClipActivity this$0;

    AudioSourceSheetListener(VideoClipActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // com.a.a.n
    public void a(Object data, int position) {
        if (position == 0) {
            this.this$0.shuffleClips(10000);
        } else if (position == 1) {
            this.this$0.shuffleClips(20000);
        }
        this.this$0.audioSourceSheet.g();
    }
}
