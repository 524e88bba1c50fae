package com.evvalia.video.player;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Drives the controller's hide and its periodic progress refresh from the message queue, holding
 * the view only weakly so queued messages do not keep it reachable.
 */
class MessageHandler extends Handler {

	private final WeakReference viewRef;
	
	MessageHandler(MediaControllerView view){
		viewRef = new WeakReference(view);
	}
	
    @Override
    public void handleMessage(Message msg) {
        MediaControllerView view = (MediaControllerView) viewRef.get();
        if (view == null || view.player == null) {
        	return;
        }
        
        int position;
        switch (msg.what) {
            case 1: // hide
            	view.hide();
                break;
                
            case 2: // progress
                position = view.updateProgress();
                if (!view.dragging && view.showing && view.player.isPlaying()) {
                    msg = obtainMessage(2);
                    // Waits until the next whole second of playback, e.g. position 12345 waits 655
                    // ms, so the shown time ticks on second boundaries.
                    sendMessageDelayed(msg, 1000 - (position % 1000));
                }
                break;
        }
    }
}
