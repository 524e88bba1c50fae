/*
 * Overlay of playback controls (play/pause, two skip buttons, a seek bar, current and total time)
 * that drives the MediaPlayerControl passed to setMediaPlayer. A MessageHandler runs two timed
 * jobs. One is a progress refresh that re-reads the position once per second, aligned to whole
 * seconds. The other is a fade-out that hides the view after a timeout. show makes the view
 * visible, starts the refresh and arms the fade; hide stops the refresh. While the seek bar is
 * dragged, mDragging freezes the refresh until release, when the seek is applied. Nothing acts
 * until a player is set.
 */
package com.evvalia.player;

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

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class MediaControllerView extends FrameLayout
{
	private static final String TAG = "MediaControllerView";

	/**
	 * Tells the handler to hide the controls.
	 */
	private static final int MSG_FADE_OUT = 1;
	
	/**
	 * Refreshes the progress views and reschedules itself.
	 */
	private static final int MSG_SHOW_PROGRESS = 2;
	
	/**
	 * Fade-out delay in milliseconds used after button and key actions.
	 */
	private static final int DEFAULT_TIME_OUT = 3000;
	
	/**
	 * Implemented by the host player; positions and durations are in milliseconds, as
	 * stringForTime expects.
	 */
	public interface MediaPlayerControl
	{
	    void    start();
	    
	    void    pause();
	    
	    long    getDuration();
	    
	    long    getCurrentPosition();
	    
	    void    seekTo(long pos);
	    
	    boolean isPlaying();
	    
	    long    getBufferPercentage();
	    
	    boolean canPause();
	    
	    boolean canSeekBackward();
	    
	    boolean canSeekForward();
	}
	
	protected MediaPlayerControl mPlayerControl = null;

	protected SeekBar mProgress = null;

	protected Button mPlayButton = null;
	protected Button mNextButton = null;
	protected Button mPrevButton = null;

	protected TextView mEndTimeTextView;
	protected TextView mCurrentTimeTextView;

	protected StringBuilder mFormatBuilder;
	protected Formatter mFormatter;
	protected boolean mShowing;
	/**
	 * Set while the user drags the thumb; setProgress then returns early so refreshes do not move
	 * the thumb under the finger.
	 */
	protected boolean mDragging;

	Handler mHandler = new MessageHandler(this);

	/**
	 * Holds the view weakly so delayed messages do not keep a removed view alive.
	 */
	private static class MessageHandler extends Handler
	{
		private final WeakReference mView;

		MessageHandler( MediaControllerView view )
		{
			mView = new WeakReference( view );
		}

		@Override
		public void handleMessage( Message msg )
		{
			MediaControllerView view = (MediaControllerView) mView.get();

			// Drops messages once the view is gone or no player is set; nothing is rescheduled, so
			// the refresh loop stops.
			if( view == null || view.mPlayerControl == null)
				return;

			switch (msg.what)
			{
				case MSG_FADE_OUT:
					view.hide();
					break;
				case MSG_SHOW_PROGRESS:
					// Clears queued duplicates so repeated show calls leave only one pending
					// refresh.
					removeMessages(MSG_SHOW_PROGRESS);
					long pos = view.setProgress();
					
					// Waits until the next whole second: at 12,340 ms, 12,340 % 1000 = 340, so the
					// next refresh runs 660 ms later, at 13,000.
					sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000 - (pos % 1000));
					break;
			}
		}
	}

	public MediaControllerView( Context context )
	{
		this(context, null);
	}

	public MediaControllerView( Context context, AttributeSet attrs )
	{
		this(context, attrs, 0);
	}

	public MediaControllerView( Context context, AttributeSet attrs, int defStyle )
	{
		super(context, attrs, defStyle);
		
		setupViews( context );
	}

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener()
	{
		public void onStartTrackingTouch( SeekBar bar )
		{
			// Keeps the controls visible for up to an hour (3,600,000 ms) during the drag so they
			// do not fade mid-seek.
			MediaControllerView.this.show( 3600000 );

			mDragging = true;

			mHandler.removeMessages( MSG_SHOW_PROGRESS );
		}

		public void onProgressChanged( SeekBar bar, int progress, boolean fromuser )
		{
			if( mPlayerControl == null || !fromuser )
				return;

			long duration = mPlayerControl.getDuration();
			// Only updates the time label while dragging; the seek itself happens on release.
			// Example: duration 120,000, progress 250 of max 1000 gives 30,000, shown as "00:30".
			long newposition = duration * progress / bar.getMax();

			if( mCurrentTimeTextView != null )
				mCurrentTimeTextView.setText( stringForTime((int) newposition) );

			mHandler.removeMessages(MSG_SHOW_PROGRESS);
		}

		public void onStopTrackingTouch( SeekBar bar )
		{
			if( mPlayerControl == null )
				return;
			
			mDragging = false;

			// Multiplying before dividing keeps precision; the same mapping as the preview,
			// applied once.
			long newposition = bar.getProgress() * mPlayerControl.getDuration() / bar.getMax();

			mPlayerControl.seekTo( newposition );

			updatePausePlay();

			mHandler.removeMessages(MSG_SHOW_PROGRESS);
			// Refresh resumes one second after release, now that mDragging is false.
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
		}
	};

	protected OnClickListener mPlayListener = new OnClickListener()
	{
		public void onClick( View v )
		{
			if( mPlayerControl == null )
				return;

			if( mPlayerControl.isPlaying() )
				mPlayerControl.pause();
			else
				mPlayerControl.start();

			updatePausePlay();

			// Each press restarts the fade timer.
			show( DEFAULT_TIME_OUT );
		}
	};

	protected OnClickListener mRewListener = new OnClickListener()
	{
		public void onClick( View v )
		{
			long pos = 0;

			if( mPlayerControl == null )
				return;

			pos = mPlayerControl.getCurrentPosition();

			// Steps back a twentieth of the duration, clamped at 0: at 10,000 ms in a 100,000 ms
			// clip, it seeks to 5,000.
			pos -= mPlayerControl.getDuration() / 20;

			if( pos < 0 )
				pos = 0;

			mPlayerControl.seekTo( pos );

			setProgress();

			show( DEFAULT_TIME_OUT );
		}
	};

	protected OnClickListener mFfwdListener = new OnClickListener()
	{
		public void onClick( View v )
		{
			long pos = 0;

			if( mPlayerControl == null )
				return;

			pos = mPlayerControl.getCurrentPosition();

			long duration = mPlayerControl.getDuration();

			// Steps forward a tenth, clamped at the end: at 95,000 of 100,000, the result of
			// 105,000 becomes 100,000.
			pos += duration / 10;

			if( pos > duration )
				pos = duration;

			mPlayerControl.seekTo( pos );

			setProgress();

			show( DEFAULT_TIME_OUT );
		}
	};

	/**
	 * Returns the position in milliseconds for the handler's scheduling. It returns 0 without
	 * touching the views when no player is set or while dragging.
	 */
	final long setProgress()
	{
		long position = 0;

		if(mPlayerControl == null || mDragging)
			return position;

		position = mPlayerControl.getCurrentPosition();

		long duration = mPlayerControl.getDuration();

		if( mProgress != null )
		{
			// Skips the primary progress when the duration is unknown or zero, which also avoids
			// dividing by zero. Example: max 1000, position 30,000, duration 120,000 gives 250.
			if( duration > 0 )
			{
				// use long to avoid overflow
				long pos = mProgress.getMax() * position / duration;

				mProgress.setProgress( (int) pos );
			}

			// Scales the buffered percentage onto the bar: 40% with a max of 1000 gives a
			// secondary progress of 400.
			int percent = (int) (mPlayerControl.getBufferPercentage() * (long) mProgress.getMax() / (long) 100);
			mProgress.setSecondaryProgress( percent );
		}

		if( mEndTimeTextView != null )
			mEndTimeTextView.setText( stringForTime( duration ) );

		if( mCurrentTimeTextView != null )
			mCurrentTimeTextView.setText( stringForTime( position ) );

		return position;
	}

	/**
	 * The layout must contain the three buttons and the seek bar, because listeners are attached
	 * to them without null checks.
	 */
	private void setupViews(Context context)
	{
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
		addView(LayoutInflater.from(context).inflate(R.layout.player_controller_view, this, false), layoutParams);

		mPlayButton = (Button) findViewById( R.id.pause );
		mNextButton = (Button) findViewById( R.id.next );
		mPrevButton = (Button) findViewById( R.id.prev );
		
		mProgress = (SeekBar) findViewById( R.id.media_controller_progress );

		mCurrentTimeTextView = (TextView) findViewById( R.id.time_current);
		mEndTimeTextView = (TextView) findViewById( R.id.time);

		mPlayButton.setOnClickListener( mPlayListener );
		// The next button skips forward a tenth and the previous button skips back a twentieth.
		mNextButton.setOnClickListener( mFfwdListener );
		mPrevButton.setOnClickListener( mRewListener );
		mProgress.setOnSeekBarChangeListener( mSeekListener );

		mFormatBuilder = new StringBuilder();
		// Writes into mFormatBuilder, which stringForTime clears and reuses on each call.
		mFormatter = new Formatter( mFormatBuilder, Locale.getDefault() );
	}

	/**
	 * Swallows every key while no player is set. Volume keys pass through without touching the
	 * fade timer; unlisted keys restart the fade and pass through.
	 */
	@Override
	public boolean dispatchKeyEvent( KeyEvent event )
	{
		if( mPlayerControl == null )
			return true;

		int keyCode = event.getKeyCode();

		// Only the first down event of a press acts, so held keys and the up event do not toggle
		// again.
		boolean uniqueDown = (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN) ? true : false;

		if( keyCode == KeyEvent.KEYCODE_HEADSETHOOK 
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
				|| keyCode == KeyEvent.KEYCODE_SPACE )
		{
			if( uniqueDown )
			{
				doPauseResume();
				show( DEFAULT_TIME_OUT );
				if( mPlayButton != null )
					mPlayButton.requestFocus();
			}
		}
		else
		if( keyCode == KeyEvent.KEYCODE_MEDIA_PLAY )
		{
			if( uniqueDown && !mPlayerControl.isPlaying() )
			{
				mPlayerControl.start();

				updatePausePlay();

				show( DEFAULT_TIME_OUT );
			}
		}
		else
		if( keyCode == KeyEvent.KEYCODE_MEDIA_STOP 
			|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE )
		{
			if( uniqueDown && mPlayerControl.isPlaying() )
			{
				mPlayerControl.pause();

				updatePausePlay();

				show( DEFAULT_TIME_OUT );
			}
		}
		else
		if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
		    || keyCode == KeyEvent.KEYCODE_VOLUME_UP 
		    || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE )
		{
			return super.dispatchKeyEvent( event );
		}
		else
		if( keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU )
		{
			if( uniqueDown )
				hide();
		}
		else
		{
			show( DEFAULT_TIME_OUT );

			return super.dispatchKeyEvent( event );
		}

		return true;
	}

	protected void doPauseResume()
	{
		if( mPlayerControl == null )
			return;

		if( mPlayerControl.isPlaying() )
			mPlayerControl.pause();
		else
			mPlayerControl.start();

		updatePausePlay();
	}

	protected void doSeekForward()
	{
		if( mPlayerControl == null )
			return;

		long current = mPlayerControl.getCurrentPosition();
		long duration = mPlayerControl.getDuration();

		long gap = 0;

		if( duration > 0)
			gap = -(duration / 10);
		else
			gap = -10000;

		gap = current + gap;

		if( gap < 0 )
			return;
		
		if( gap < duration )
		{
			mPlayerControl.seekTo( gap );
		}
	}

	protected void doSeekBackward()
	{
		if( mPlayerControl == null )
			return;

		long current = mPlayerControl.getCurrentPosition();
		long duration = mPlayerControl.getDuration();

		long gap = 0;

		if( duration > 0)
			gap = duration / 10;
		else
			gap = 10000;

		gap = current + gap;

		if( gap < 0 )
			return;
		
		if( gap < duration )
		{
			mPlayerControl.seekTo( gap );
		}
	}

	/**
	 * Stops the refresh loop; a fade message already queued may still run and repeat this.
	 */
	public void hide()
	{
		mHandler.removeMessages( MSG_SHOW_PROGRESS );
		
		setVisibility( View.GONE );

		mShowing = false;
	}

	public boolean isShowing()
	{
		return mShowing;
	}

	/**
	 * Touches are not consumed, so they go back to the parent for handling.
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		return false;
	}

	@Override
	public boolean onTrackballEvent( MotionEvent ev )
	{
		return false;
	}

	/**
	 * Does nothing when the view is not attached to a ViewGroup.
	 */
	public void remove()
	{
		ViewParent parent = getParent();
		
		if( parent instanceof ViewGroup )
			((ViewGroup) parent).removeView( (View) this );
	}

	public void setMediaPlayer( MediaPlayerControl mediaPlayerControl ) 
	{
		mPlayerControl = mediaPlayerControl;
	}

	public void show()
	{
		show(DEFAULT_TIME_OUT);
	}

	/**
	 * The controls fade out after the timeout; a timeout of 0 keeps them visible until hide() is
	 * called. Repeated calls restart the refresh loop, and the loop dedupes itself.
	 */
	public void show( int timeout )
	{
		// Visibility, the first refresh and focus happen only on the hidden-to-shown transition.
		if( !mShowing )
		{
			setVisibility( View.VISIBLE );

			setProgress();

			if( mPlayButton != null )
				mPlayButton.requestFocus();

			mShowing = true;
		}
		
		updatePausePlay();
		
		// Starts the refresh loop at once; the handler removes duplicates before rescheduling.
		mHandler.sendEmptyMessage( MSG_SHOW_PROGRESS );

		if( timeout != 0 )
		{
			// Replaces any earlier fade, so the latest timeout wins.
			mHandler.removeMessages( MSG_FADE_OUT );
			mHandler.sendEmptyMessageDelayed( MSG_FADE_OUT, timeout );
		}
	}

	/**
	 * Example: 3,725,000 ms is 3725 s, shown as "1:02:05"; 65,000 ms is shown as "01:05" because
	 * the hour is dropped when it is zero.
	 */
	protected String stringForTime( long timeMs )
	{
		final int totalSeconds = (int) (timeMs / 1000);

		final int seconds = totalSeconds % 60;
		final int minutes = (totalSeconds / 60) % 60;
		final int hours = totalSeconds / 3600;

		mFormatBuilder.setLength( 0 );

		if( hours > 0 )
			return mFormatter.format( "%d:%02d:%02d", hours, minutes, seconds ).toString();
		else
			return mFormatter.format( "%02d:%02d", minutes, seconds ).toString();
	}

	/**
	 * The button is selected exactly when playback is not running.
	 */
	public void updatePausePlay()
	{
		if( mPlayButton == null || mPlayerControl == null )
			return;

		if( mPlayerControl.isPlaying() )
			mPlayButton.setSelected( false );
		else
			mPlayButton.setSelected( true );
	}
}
