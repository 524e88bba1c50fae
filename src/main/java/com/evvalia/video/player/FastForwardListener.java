/*
 * Click handler that jumps playback forward by a tenth of the duration, stopping at the end, then
 * refreshes the controller's progress display and keeps it visible for three seconds.
 */
package com.evvalia.video.player;

import android.view.View;

class FastForwardListener implements View.OnClickListener {

	final MediaControllerView controller;
	FastForwardListener(MediaControllerView controller){
		this.controller = controller;
	}
	
	public void onClick(View v) {
        if (controller.player == null) {
            return;
        }
        
        int pos = controller.player.getCurrentPosition();
        int duration = controller.player.getDuration();
        pos += duration / 10; // move forward 10% of the total duration
        // E.g. duration 120000 ms at position 110000 targets 122000, which is clamped to 120000.
        if (pos > duration) {
            pos = duration;
        }
        controller.player.seekTo(pos);
        controller.updateProgress();
        controller.showFor(3000);
    }

}
