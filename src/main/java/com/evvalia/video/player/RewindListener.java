/*
 * Click handler that steps playback back by a twentieth of the duration, stopping at zero, then
 * refreshes the controller's progress and keeps it visible for three seconds.
 */
package com.evvalia.video.player;

import android.view.View;

class RewindListener implements View.OnClickListener {

	final MediaControllerView controller;
	RewindListener(MediaControllerView controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
        if (controller.player == null) {
            return;
        }
        
        int pos = controller.player.getCurrentPosition();
        int duration = controller.player.getDuration();
        pos -= duration / 20; // move backward 5% of the total duration
        // E.g. duration 200000 at position 6000 targets -4000, which is clamped to 0.
        if (pos < 0) {
            pos = 0;
        }
        controller.player.seekTo(pos);
        controller.updateProgress();
        controller.showFor(3000);
    }

}
