/*
 * Wraps one MediaPlayer behind PlayerControl and keeps its own state field, so control calls are
 * ignored until asynchronous preparation finishes. The caller sets a surface first and then a path
 * or URI; openVideo resets the player, sets the source and prepares it, and onPrepared starts
 * playback and shows the attached controller. MediaPlayer callbacks land here, update state,
 * buffer level, size or loop count, and are passed on to the listener registered for that event,
 * if any. release frees the MediaPlayer, and a later openVideo creates a new one.
 */
package com.evvalia.video.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnTimedTextListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import com.evvalia.tools.util.Logger;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VideoPlayer implements OnBufferingUpdateListener,
								    OnCompletionListener, 
								    OnErrorListener,
								    OnInfoListener, 
								    OnPreparedListener, 
								    OnSeekCompleteListener, 
								    OnTimedTextListener, 
								    OnVideoSizeChangedListener,
								    PlayerControl{
	
	/**
	 * Only PREPARED through COMPLETED count as playback states, where MediaPlayer control calls
	 * are made.
	 */
	protected static final int STATE_ERROR = -1;
	protected static final int STATE_IDLE = 0;
	protected static final int STATE_PREPARING = 1;
	protected static final int STATE_PREPARED = 2;
	protected static final int STATE_PLAYING = 3;
	protected static final int STATE_PAUSED = 4;
	protected static final int STATE_COMPLETED = 5;
	
	/**
	 * Set by openVideo, the control methods and the callbacks; it gates start, pause, seekTo,
	 * getDuration, getCurrentPosition and isPlaying.
	 */
	protected int state = STATE_IDLE;
	
	private MediaControllerView controller = null;
	private MediaPlayer mediaPlayer = null;
	
	private OnBufferingUpdateListener bufferingListener = null;
	private OnCompletionListener completionListener = null;
	private OnErrorListener errorListener = null;
	private OnInfoListener infoListener = null;
	private OnPreparedListener preparedListener = null;
	private OnSeekCompleteListener seekCompleteListener = null;
	private OnTimedTextListener timedTextListener = null;
	private OnVideoSizeChangedListener videoSizeChangedListener = null;
	
	private Surface surface = null;
	
	/**
	 * Last value from onBufferingUpdate, reset to 0 when a new video is opened.
	 */
	private int bufferPercent = 0;
	
	/**
	 * The setters keep at most one of videoUri and videoPath set; openVideo checks the path first.
	 */
	private Uri videoUri = null;
	private String videoPath = null;
	
	protected Context context = null;
	private int videoWidth = 0;
	private int videoHeight = 0;
	
	/**
	 * Number of extra plays after the first; onCompletion counts it down.
	 */
	private int loopCount = 0;
	
	public VideoPlayer(Context context){
		this.context = context;			
		initPlayer();
	}
	
	/**
	 * Creates the MediaPlayer only when absent, so it is reused across openVideo calls and
	 * recreated after release, and routes each of its callbacks to this object.
	 */
	private void initPlayer() {
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
			
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnTimedTextListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
		}
	}
	
	/**
	 * True in PREPARED, PLAYING, PAUSED and COMPLETED, so no control call reaches MediaPlayer
	 * before preparation or after an error.
	 */
	private boolean isInPlaybackState() {
		return (mediaPlayer != null &&
		        state != STATE_ERROR &&
		        state != STATE_IDLE &&
		        state != STATE_PREPARING);
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.start();
			state = STATE_PLAYING;
        }
	}
	
	/**
	 * Seeking also calls start, so a paused video resumes after any seek.
	 */
	public void seekTo(int current){
		if(isInPlaybackState()){
			mediaPlayer.seekTo(current);
		}
		
		start();
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener){
		this.bufferingListener = listener;
	}
	
	public void setOnCompletionListener(OnCompletionListener listener){
		this.completionListener = listener;
	}
	
	public void setOnErrorListener(OnErrorListener listener){
		this.errorListener = listener;
	}
	
	public void setOnInfoListener(OnInfoListener listener){
		this.infoListener = listener;
	}
	
	public void setOnPreparedListener(OnPreparedListener listener){
		this.preparedListener = listener;
	}
	
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener){
		this.seekCompleteListener = listener;
	}
	
	public void setOnTimedTextListener(OnTimedTextListener listener){
		this.timedTextListener = listener;
	}
	
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener){
		this.videoSizeChangedListener = listener;
	}
	
	/**
	 * Clears any path and opens at once; with no surface set yet it only stores the URI.
	 */
	public void setVideoUri(Uri uri){
		this.videoPath = null;
		this.videoUri = uri;
		openVideo();
	}
	
	/**
	 * Only stores the surface; openVideo must run after this, directly or through setVideoUri or
	 * setVideoPath, for it to be used.
	 */
	public void setSurface(Surface surface){
		this.surface = surface;		
	}
	
	/**
	 * Detaches the previous controller from its parent, links the new one to this player and
	 * starts it hidden until onPrepared shows it. The argument must be non-null.
	 */
	public void setController(MediaControllerView controller){
		if (this.controller != null) {
			this.controller.detach();
		}
		this.controller = controller;
		this.controller.setVideoPlayer(this);
		this.controller.hide();
	}
	
	public void setVideoPath(String path){
		this.videoPath = path;
		this.videoUri = null;
		openVideo();
	}

	public void setScreenOn(boolean on) {
		if (mediaPlayer != null) {
			mediaPlayer.setScreenOnWhilePlaying(on);
		}
	}
	
	@Override
	public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
            	mediaPlayer.setScreenOnWhilePlaying(false);
            	mediaPlayer.pause();
                state = STATE_PAUSED;
            }
        }
	}
	
	public void setLoopCount(int count){
		this.loopCount = count;
	}

	/**
	 * Returns -1 outside a playback state; the controller skips scaling the bar for a non-positive
	 * duration.
	 */
	@Override
	public int getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }
        return -1;
	}

	@Override
	public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
	}

	@Override
	public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	/**
	 * Returns the value cached from the buffering callback rather than asking MediaPlayer.
	 */
	@Override
	public int getBufferPercentage() {
		if(mediaPlayer == null){
			return 0;
		}
		
		return bufferPercent;
	}

	/**
	 * These three checks give the same answer: whether a MediaPlayer currently exists.
	 */
	@Override
	public boolean isPlayerCreated() {
		return mediaPlayer != null;
	}

	@Override
	public boolean isPlayerReady() {
		return (mediaPlayer != null);
	}

	@Override
	public boolean isPlayerAvailable() {
		return (mediaPlayer != null);
	}

	/**
	 * Returns 0 once asynchronous preparation has begun, and -1 when the source or surface is
	 * missing or setup throws. Resetting first returns a reused player to the idle state that
	 * setDataSource requires. Each failure sets STATE_ERROR and reports MEDIA_ERROR_UNKNOWN to the
	 * error listener.
	 */
	public int openVideo(){
		if ((videoUri == null && videoPath == null) || surface == null) {
            // not ready for playback yet
            return -1;
        }
		
		try {
			initPlayer();
			mediaPlayer.reset();
			mediaPlayer.setSurface(surface);
			if (videoPath != null) {
				mediaPlayer.setDataSource(videoPath);
				Logger.logDebug("",  "mDatapPath = " + videoPath);
			}
			else {				
				mediaPlayer.setDataSource(context, videoUri);
			}
			mediaPlayer.setScreenOnWhilePlaying(true);
			// Native looping suppresses onCompletion, so loopCount is counted down there instead.
			mediaPlayer.setLooping(false);
			bufferPercent = 0;
			mediaPlayer.prepareAsync();
			// Set after prepareAsync so control calls stay ignored until onPrepared.
			state = STATE_PREPARING;
		} catch (IOException e) {
			state = STATE_ERROR;
			if(errorListener != null){
				errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
			e.printStackTrace();
			return -1;
		}
		catch (IllegalStateException e){
			state = STATE_ERROR;
			if(errorListener != null){
				errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
			e.printStackTrace();
			return -1;
		}
		catch (IllegalArgumentException e){
			state = STATE_ERROR;
			if(errorListener != null){				
				errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
			e.printStackTrace();
			return -1;
		}
		catch (SecurityException e){
			state = STATE_ERROR;
			if(errorListener != null){				
				errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
			e.printStackTrace();
			return -1;
		}
		
		return 0;
	}

	public void reset(){
		if(mediaPlayer != null){
			mediaPlayer.reset();
		}
	}
	
	/**
	 * The object stays usable after this, since openVideo creates a new MediaPlayer.
	 */
	public void release(){
		if (mediaPlayer != null) {
    		mediaPlayer.setScreenOnWhilePlaying(false);
			// stop throws IllegalStateException if the player was never prepared, e.g. release
			// while preparing, so it is only called in a playback state.
			if (isInPlaybackState()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			state = STATE_IDLE;
		}
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercent = percent;
		if(bufferingListener != null){
			bufferingListener.onBufferingUpdate(mp, percent);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Each positive loopCount replays the video once; the decrement below lets it go negative.
		if (loopCount <= 0) {
			mp.setLooping(false);
		}
		else {
			loopCount--;
			mp.start();
			return;
		}
		loopCount--;
		state = STATE_COMPLETED;
		// The finished video hides the controller, which also stops its progress loop.
		if (controller != null) {
			controller.hide();
		}
		if(completionListener != null){
			completionListener.onCompletion(mediaPlayer);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		state = STATE_ERROR;
		if(errorListener != null){
			return errorListener.onError(mp, what, extra);
		}
		else return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if(infoListener != null){
			return infoListener.onInfo(mp, what, extra);
		}
		else return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// State must be PREPARED before the start call below, since start does nothing outside a
		// playback state.
		state = STATE_PREPARED;
		if(preparedListener != null){
			preparedListener.onPrepared(mediaPlayer);
		}
		// enable controller
		if(controller != null){
			controller.setEnabled(true);
		}
		videoWidth = mp.getVideoWidth();
		videoHeight = mp.getVideoHeight();
		start();

        // Media with a zero width or height leaves the controller hidden here.
        if (controller != null && videoWidth != 0 && videoHeight != 0) { 
            // show the controller without a hide timeout
        	controller.showFor(0);
            
        }
    }

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if(seekCompleteListener != null){
			seekCompleteListener.onSeekComplete(mp);
		}
	}

	@Override
	public void onTimedText(MediaPlayer mp, TimedText text) {
		if(timedTextListener != null){
			timedTextListener.onTimedText(mp, text);
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoWidth = width;
		videoHeight = height;
		if(videoSizeChangedListener != null){
			videoSizeChangedListener.onVideoSizeChanged(mp, width, height);
		}
	}

}
