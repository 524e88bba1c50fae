package com.evvalia.video.player;

import android.widget.SeekBar;

class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener{

	final MediaControllerView controller;
	
	ProgressChangeListener(MediaControllerView controller){
		this.controller = controller;
	}
	
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (controller.player == null || !fromuser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        int duration = controller.player.getDuration();
        // Widened to long so duration * progress cannot overflow, e.g. 7200000 * 1000.
        long newposition = (long) duration * progress / bar.getMax();
        if (controller.currentTime != null) {
        	// Only the label follows the drag; the actual seek waits for the touch to end.
        	controller.currentTime.setText(controller.formatTime((int) newposition));
        }
    }

    public void onStartTrackingTouch(SeekBar bar) {
    	// A one-hour timeout keeps the controls up while dragging.
    	controller.showFor(3600000); // one hour
    	controller.dragging = true;
        // By removing these pending progress messages we make sure
        // that a) we won't update the progress while the user adjusts
        // the seekbar and b) once the user is done dragging the thumb
        // we will post one of these messages to the queue again and
        // this ensures that there will be exactly one message queued up.
    	controller.handler.removeMessages(2);
    }

    public void onStopTrackingTouch(SeekBar bar) {
        if (controller.player == null) {
            // player is not available yet.
            return;
        }

        // We're done seeking, so show the controller and resume progress update messages
        controller.dragging = false;
        long duration = (long)controller.player.getDuration();
        // Maps bar progress back to ms, e.g. progress 250 of 1000 on 120000 ms gives 30000.
        long newposition = duration * bar.getProgress() / bar.getMax();
        // VideoPlayer.seekTo also starts playback, so releasing the thumb resumes a paused video.
        controller.player.seekTo((int)newposition);
        controller.updateProgress();
        controller.updatePlayPauseButton();
        controller.showFor(3000);

        // Restarts the progress loop one second later, after the seek has settled.
        controller.handler.sendEmptyMessageDelayed(2, 1000);
    }

}
