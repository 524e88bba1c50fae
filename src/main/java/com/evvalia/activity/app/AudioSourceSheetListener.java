/*
 * Handles a choice from the activity's action sheet: item 0 shuffles clips with 10000, item 1 with
 * 20000.
 */
package com.evvalia.activity.app;

import com.bigkoo.alertview.OnItemClickListener;

class AudioSourceSheetListener implements OnItemClickListener {
    final VideoClipActivity activity;

    AudioSourceSheetListener(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override // com.bigkoo.alertview.OnItemClickListener
    public void onItemClick(Object data, int position) {
        if (position == 0) {
            this.activity.shuffleClips(10000);
        } else if (position == 1) {
            this.activity.shuffleClips(20000);
        }
        // The sheet is dismissed for every position, including any outside 0 and 1.
        this.activity.audioSourceSheet.dismiss();
    }
}
