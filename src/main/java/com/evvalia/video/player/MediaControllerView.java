/*
 * On-screen playback controls bound to a PlayerControl, inflated into this frame: a play/pause
 * button, skip buttons, a seek bar and labels for elapsed and total time. Click and seek callbacks
 * go to small listener classes that hold this view and read its package-visible fields (player,
 * dragging, handler). showFor makes the view visible and starts a once-a-second progress refresh
 * through MessageHandler, and can queue a delayed hide; hide stops that refresh. A player must be
 * set through setVideoPlayer first, because the player-driven methods return early without one.
 */
package com.evvalia.video.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvalia.ttools.R;

import java.util.Formatter;
import java.util.Locale;

public class MediaControllerView extends FrameLayout{

	private static final String TAG = "MediaControllerView";
	/**
	 * MessageHandler matches these codes by their literal values 1 and 2, so the two must stay in
	 * step.
	 */
	private static final int MSG_HIDE = 1;
	private static final int MSG_PROGRESS = 2;
	/**
	 * Milliseconds the controls stay up after an interaction when auto-hiding is on.
	 */
	private static final int DEFAULT_TIMEOUT = 3000;
	
	/**
	 * True while the user drags the seek bar thumb; it freezes updateProgress so the thumb is not
	 * pulled back under the finger.
	 */
	protected boolean dragging;
	/**
	 * Set by showFor and cleared by hide; while false, MessageHandler does not requeue the
	 * progress loop.
	 */
	protected boolean showing;
	protected TextView currentTime, totalTime;
	/**
	 * Shared output buffer for formatter; formatTime empties it before each use.
	 */
	protected StringBuilder formatBuilder;
	protected Formatter formatter;
	protected PlayerControl player = null;
	protected SeekBar progressBar = null;
	protected Button playButton = null;
	protected Button nextButton = null;
	protected Button prevButton = null;
	/**
	 * Package-visible so the seek bar listener can cancel and requeue progress messages.
	 */
	Handler handler = new MessageHandler(this);
	/**
	 * While false, showFor never schedules a hide, so the controls stay up until hide is called.
	 */
	protected boolean autoHidden = false;
	
	
	public MediaControllerView(Context context) {
		this(context, null);
	}

	public MediaControllerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MediaControllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupViews(context);
	}

	/**
	 * Pushes the player's position, duration and buffer level into the seek bar and time labels.
	 * It returns the position in milliseconds so the progress loop can align to the next second,
	 * and returns 0 without changing anything while dragging or with no player.
	 */
	final int updateProgress() {
		int position = 0;
		if (player != null && !dragging) {
			position = player.getCurrentPosition();
			int duration = player.getDuration();
			if (progressBar != null) {
				if (duration > 0) {
					// Scales position into the bar's range, e.g. max 1000, position 30000,
					// duration 120000 gives 250. The product is computed as a long for long media.
					progressBar.setProgress((int) ((long) progressBar.getMax() * position / duration));
				}
				// The buffer level maps the same way, e.g. 40 percent of max 1000 gives secondary
				// progress 400.
				int percent = player.getBufferPercentage();
				progressBar.setSecondaryProgress(percent * progressBar.getMax() / 100);
			}
			if (totalTime != null) {
				totalTime.setText(formatTime(duration));
			}
			if (currentTime != null) {
				currentTime.setText(formatTime(position));
			}
		}
		return position;
	}
	
	/**
	 * Inflates the control layout without attaching it, then adds it filling this frame and
	 * aligned to the bottom. The listener fields used here come from instance initializers, which
	 * Java runs before this constructor code, so they are already set.
	 */
	private void setupViews(Context context){		
    	android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM); 
    	View controlView = LayoutInflater.from(context).inflate(R.layout.ttools_player_mediacontroller_layout, this, false);
    	addView(controlView, params);
    
    	playButton = (Button) findViewById(R.id.player_mediacontroller_play_button);
    	nextButton = (Button) findViewById(R.id.player_mediacontroller_next_button);
    	prevButton = (Button) findViewById(R.id.player_mediacontroller_prev_button);
    	progressBar = (SeekBar) findViewById(R.id.player_mediacontroller_progress);
    	currentTime = (TextView) findViewById(R.id.player_mediacontroller_time_current);
    	totalTime = (TextView) findViewById(R.id.player_mediacontroller_time_total);
    	
    	playButton.setOnClickListener(playClickListener);
    	// The next and previous buttons seek by a share of the duration through the fast-forward
    	// and rewind listeners.
    	nextButton.setOnClickListener(fastForwardClickListener);
    	prevButton.setOnClickListener(rewindClickListener);
    	progressBar.setOnSeekBarChangeListener(seekListener);
    	formatBuilder = new StringBuilder();
		// formatter writes into formatBuilder, so formatTime reads and resets that one buffer.
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		
	    if (playButton != null) {
	    	playButton.setSelected(false);
    	}
    }
	
	
    public void show() {
        showFor(DEFAULT_TIMEOUT);
    }
    
    /**
     * Shows the controls and refreshes them at once; a zero timeout schedules no hide. Every call
     * also posts an immediate progress message, which restarts the per-second loop after hide has
     * stopped it.
     */
    public void showFor(int timeout) {
    	if (!showing) {
    		setVisibility(VISIBLE);
    		updateProgress();
            if (playButton != null) {
            	playButton.requestFocus();
            }
            showing = true;
    	}
    	updatePlayPauseButton();
    	handler.sendEmptyMessage(MSG_PROGRESS);
		if (autoHidden) {			
			Message msg = handler.obtainMessage(MSG_HIDE);
			if (timeout != 0) {
				// Dropping the pending hide first means only the latest timeout counts, so
				// repeated interactions keep extending visibility.
				handler.removeMessages(MSG_HIDE);
				handler.sendMessageDelayed(msg, timeout);
			}
		}
    }
    
    /**
     * Converts milliseconds to clock text, e.g. 3725000 gives 1:02:05 and 125000 gives 02:05;
     * hours appear only when nonzero. Input of -1 truncates to 0 seconds and gives 00:00.
     */
    protected String formatTime(int duration) {
        int totalSeconds = duration / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Clearing the buffer is required, otherwise each result would also contain all earlier
        // formatted text.
        formatBuilder.setLength(0);
        if (hours > 0) {
        	return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        else {
        	return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
    
    public boolean isShowing() {
        return showing;
    }
    
    /**
     * Stops the progress loop and hides the view; a queued hide message stays in place and calls
     * this again when handled.
     */
    public void hide() {
        handler.removeMessages(MSG_PROGRESS);
        setVisibility(View.GONE);
        showing = false;
    }
    
    /**
     * Removes this view from its parent if it has one; the player calls this on its old controller
     * when a new one is set.
     */
    public void detach() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)parent;
            group.removeView(this);
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no player every key event is consumed, so none is dispatched any further.
        if (player == null) {
            return true;
        }

        boolean handled = true;
        int keyCode = event.getKeyCode();
        // Only the first down event counts, so holding a key or releasing it does not toggle
        // again.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode ==  KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                doPauseResume();
                showFor(DEFAULT_TIMEOUT);
                if (playButton != null) {
                	playButton.requestFocus();
                }
            }
            return handled;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !player.isPlaying()) {
                player.start();
                updatePlayPauseButton();
                showFor(DEFAULT_TIMEOUT);
            }
            return handled;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && player.isPlaying()) {
            	player.pause();
                updatePlayPauseButton();
                showFor(DEFAULT_TIMEOUT);
            }
            return handled;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // don't show the controls for volume adjustment
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Both the down and up events are consumed; only the first down hides the controls.
            if (uniqueDown) {
                hide();
            }
            return handled;
        }

        // Any other key shows the controls and then goes through normal dispatch.
        showFor(DEFAULT_TIMEOUT);
        return super.dispatchKeyEvent(event);
    }
    
    protected View.OnClickListener playClickListener = new PlayPauseListener(this);
    
    /**
     * Selected means paused: the button is unselected while playing and selected otherwise.
     */
    public void updatePlayPauseButton() {
    	if (playButton == null || player == null) { 
    		return;
    	}
    	
    	if (player.isPlaying()) {
    		playButton.setSelected(false);
    	}
    	else {
    		playButton.setSelected(true);
    	}
    }
    
    protected View.OnClickListener rewindClickListener = new RewindListener(this);
    
    /**
     * Moves back a tenth of the duration, or 10 seconds when the duration is not positive, and
     * seeks only if the target lies from 0 up to just before the duration. E.g. duration 60000 at
     * 3000 targets -3000, so nothing happens.
     */
    protected void rewind() {
        if (player == null) { 
        	return;
        }
        
        int pos = player.getCurrentPosition();
        int duration = player.getDuration();
        if (duration > 0) {
            pos -= duration / 10; // move backward 10% of the total duration
        } else {
        	pos -= 10000; // move backward 10 seconds
        }
        if (pos < 0 || pos >= duration) {
            return;
        }
        player.seekTo(pos);
    }
    
    protected View.OnClickListener fastForwardClickListener = new FastForwardListener(this);
    
    /**
     * Same stepping forward, e.g. duration 60000 at 57000 targets 63000, which is not below the
     * duration, so no seek happens.
     */
    protected void fastForward() {
        if (player == null) { 
        	return;
        }
        
        int pos = player.getCurrentPosition();
        int duration = player.getDuration();
        if (duration > 0) {
            pos += duration / 10; // move forward 10% of the total duration
        } else {
        	pos += 10000; // move forward 10 seconds
        }
        if (pos < 0 || pos >= duration) {
            return;
        }
        player.seekTo(pos);
    }
    
    /**
     * Toggles from the player's actual state rather than the button's, then resyncs the button.
     */
    protected void doPauseResume() {
        if (player == null) { 
        	return;
        }
        if (player.isPlaying()) {
        	player.pause();
        } else {
        	player.start();
        }
        updatePlayPauseButton();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the frame itself are not consumed and go back up to the parent; the buttons
        // and seek bar still receive their own touches.
        return false;
    }
    
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }
    
    /**
     * Drags update the time label live and seek only when the drag ends, pausing the progress loop
     * meanwhile.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new ProgressChangeListener(this);
    
    /**
     * Takes effect from the next showFor call; it does not cancel a hide already queued.
     */
    public void setAutoHidden(boolean autoHidden) {
    	this.autoHidden = autoHidden;
    }

	/**
	 * The field accepts any PlayerControl, but this setter takes only a VideoPlayer.
	 */
	public void setVideoPlayer(VideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}
}
