/*
 * Plays a remote video from the "show_network_photo_url" extra on a SurfaceView with a plain
 * MediaPlayer. The surface drives playback: when it is created, a wait dialog appears and the
 * player is reset, bound to the surface and prepared asynchronously. onPrepared then starts
 * playback, buffering updates write a percentage into the dialog, and completion closes the
 * screen. mPaused and mStartPending carry a start across a pause, so a player that becomes ready
 * while the activity is paused begins only at the next resume.
 */
package com.evvalia.activity;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.LightProgressDialog;
import com.evvalia.xiangpai.R;

public class ShowNetworkVideoActivity extends TNormalActivity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener
{

	private String mVideoPath = null;
	private MediaPlayer mMediaPlayer = null;
    private SurfaceView mSurfaceView = null;
    private LightProgressDialog mWaitDialog = null;
    /**
     * Taken when loading begins; onPrepared prints the elapsed milliseconds since this time.
     */
    private long mLoadTime = 0;
    private boolean mPaused = false;
    /**
     * True when preparation finished while paused; onResume consumes it to start playback once.
     */
    private boolean mStartPending = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_network_video_layout);
		if(getIntent() != null)
		{
			mVideoPath = getIntent().getStringExtra("show_network_photo_url");
		}
		// An empty or unrecognised path only produces a toast; the activity still goes on and
		// tries to load it.
		if(mVideoPath == null)
        {
        	TLog.Toast(this, getString(R.string.network_video_path_empty));
        }
        if(!AppFileManager.getInstance().isVideo(mVideoPath))
        {
        	TLog.Toast(this, getString(R.string.network_video_path_error_try_play));
        }
        TLog.d("url", mVideoPath);
		setupViews();
		setListeners();

	}

	@Override
	protected void setupViews()
	{
		super.setupViews();
		mSurfaceView = (SurfaceView) findViewById(R.id.activity_show_network_video_surfaceview);

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(mMediaPlayer != null)
		{
		    mMediaPlayer.setOnPreparedListener(null);
		    mMediaPlayer.setOnCompletionListener(null);
		    mMediaPlayer.setOnVideoSizeChangedListener(null);
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void loadVideo()
	{
		mLoadTime = System.currentTimeMillis();
		try
		{
			// Clears any start left pending from an earlier prepare; reset then returns the player
			// to the idle state that setDataSource requires.
			mStartPending = false;
			mMediaPlayer.reset();
			mMediaPlayer.setDisplay( mSurfaceView.getHolder());
	        mMediaPlayer.setDataSource(mVideoPath);
	        // prepareAsync returns at once, and onPrepared is called later on this activity;
	        // exceptions from these steps are only printed.
	        mMediaPlayer.prepareAsync();
	        
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void setListeners()
	{
		super.setListeners();
		// Registered after setupViews, so the player already exists when surfaceCreated calls
		// loadVideo.
		mSurfaceView.getHolder().addCallback(this);
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		mPaused = false;
		if(mStartPending)
		{
			mStartPending = false;
			mMediaPlayer.start();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mPaused = true;
		mMediaPlayer.pause();
	}




	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			
		}
	}
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		finish();
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		try
		{
            if (mPaused) {
                mStartPending = true;
            } else {
                mMediaPlayer.start();
            }
            if (mWaitDialog!=null) {
                mWaitDialog.dismiss();
            }
            System.out.println("load_time = " + (System.currentTimeMillis()-mLoadTime));

        } catch (Exception e)
		{
            e.printStackTrace();
		}
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		
		if(mWaitDialog == null)
		{
			// The dialog is built once and reused if the surface is created again, for example
			// after returning to the screen.
			mWaitDialog = new LightProgressDialog(this, "");
		}
		mWaitDialog.show();
		
		loadVideo();
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		TLog.d("ShowNetworkVideoActivity", "onBufferingUpdate, percent = " + percent);
		if(mWaitDialog != null)
		{
			// The player's percent is shown as plain text, for example "45%".
			mWaitDialog.setMessage(percent + "%");
		}
	}

}
