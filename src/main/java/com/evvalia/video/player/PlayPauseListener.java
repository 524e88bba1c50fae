/*
 * Click handler for the play button that toggles the player between playing and paused, resyncs
 * the button's selected state and keeps the controls visible for three seconds.
 */
package com.evvalia.video.player;

import android.view.View;

class PlayPauseListener implements View.OnClickListener {

	final MediaControllerView controller;
	PlayPauseListener(MediaControllerView controller){
		this.controller = controller;
	}
	
	public void onClick(View v) {
    	if (controller.player == null) { 
    		return;
    	}
    	if (controller.player.isPlaying()) {
    		controller.player.pause();
        }
        else {
        	controller.player.start();
        }
    	controller.updatePlayPauseButton();
        controller.showFor(3000);
    }

}
