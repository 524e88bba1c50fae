/*
 * Plays a remote video through VideoPlayer with a MediaControllerView, titled from intent extras,
 * and follows device tilt between a 16:9 portrait strip and a full-screen landscape layout. The
 * player is built in initBeforeLayout before setupViews hands it the controller view.
 * surfaceCreated then binds the surface, shows the wait dialog and sets the data source, and
 * onPrepared dismisses the dialog. An OrientationEventListener, enabled in onStart and disabled in
 * onStop, posts orientation requests through the handler. onConfigurationChanged resizes the
 * surface and records mIsPort, which the listener reads so it does not re-request the current
 * orientation.
 */
package com.evvalia.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.LightProgressDialog;
import com.evvalia.video.player.MediaControllerView;
import com.evvalia.video.player.VideoPlayer;
import com.evvalia.xiangpai.R;

public class ShowNetworkVideoActivity2 extends TNormalActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback
{

	private static final String TAG = "ShowNetworkVideoActivity2";
	
    private String mVideoPath = null;
    private String mTitle = null;
    private TextView mTitleTextView = null;
    private RelativeLayout mTitleLayout = null;
    private SurfaceView mSurfaceView = null;
    private RelativeLayout mSurfaceViewLayout = null;
    private LightProgressDialog mWaitDialog = null;
    private VideoPlayer mVideoPlayer = null;
    private MediaControllerView mMediaControllerView = null;
    private OrientationEventListener mOrientationEventListener = null;
    /**
     * True from loadVideo until onPrepared; while it is set, sensor orientation events are
     * ignored.
     */
    private boolean mIsLoadingVideo = false;
    /**
     * Tracks which layout was last applied rather than the orientation requested; it starts true
     * to match the portrait request in onCreate.
     */
    private boolean mIsPort = true;

    // handler
    private static final int MSG_LOAD_VIDEO = 1;
    private static final int MSG_LOAD_VIDEO_FINISH = 2;
    /**
     * The orientation message carries the ActivityInfo orientation constant in arg1, which
     * handleMessage passes to setRequestedOrientation.
     */
    private static final int MSG_CHANGE_ORIENTATION = 32;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case MSG_LOAD_VIDEO:
                mWaitDialog.show();
                break;
            case MSG_LOAD_VIDEO_FINISH:

                    mWaitDialog.hide();

                break;
            case MSG_CHANGE_ORIENTATION:
                setRequestedOrientation(msg.arg1);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setupViews, which passes mMediaControllerView to mVideoPlayer and would
        // otherwise find no player.
        initBeforeLayout();
        TLog.d(TAG, "onCreate");
        setContentView(R.layout.activity_show_network_video2_layout);
        if(getIntent() != null)
        {
            mVideoPath = getIntent().getStringExtra("show_network_photo_url");      
            mTitle = getIntent().getStringExtra("show_network_photo_title");
        }
        if(mVideoPath == null)
        {
            TLog.Toast(this, getString(R.string.network_video_path_empty));
        }
        if(!AppFileManager.getInstance().isVideo(mVideoPath))
        {
            TLog.Toast(this, getString(R.string.network_video_path_error_try_play));
        }
        setupViews();
        setListeners();
        // Applies the portrait size and sets mIsPort before the portrait request, so the tracked
        // state matches the orientation asked for.
        updatePortLayout(getResources().getDisplayMetrics());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    private void initBeforeLayout() {
        mWaitDialog = new LightProgressDialog(this, "");

        // mediaPlayer
        mVideoPlayer = new VideoPlayer(this);
        mVideoPlayer.setOnPreparedListener(this);
        mVideoPlayer.setOnCompletionListener(this);
        mVideoPlayer.setOnBufferingUpdateListener(this);
        mVideoPlayer.setLoopTimes(0);
    }

    @Override
    protected void setupViews()
    {
        super.setupViews();
        findButtonAndSetListenerThis(R.id.back_button);
        findViewAndSetListenerThis(R.id.activity_show_network_video2_mediacontrollerview_layout);

        mTitleLayout = findRelativeLayout(R.id.activity_show_network_video2_title_layout);
        mTitleTextView = findTextView(R.id.activity_show_network_video2_title_textview);
        mSurfaceView = (SurfaceView) findViewById(R.id.activity_show_network_video2_surface);
        // Keeps the surface below the window content, so the controller and title views from the
        // layout stay visible over the video.
        mSurfaceView.setZOrderOnTop(false);
        mSurfaceView.setZOrderMediaOverlay(false);
        mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        mSurfaceViewLayout = findRelativeLayout(R.id.activity_show_network_video2_surface_layout);

        mMediaControllerView = (MediaControllerView) findViewById(R.id.activity_show_network_video2_mediacontrollerview);
        mVideoPlayer.setMediaControllerView(mMediaControllerView);

        // Loading starts from surfaceCreated, so it waits until the surface exists; by then the
        // player already has its controller view.
        mSurfaceView.getHolder().addCallback(this);

    }

    @Override
    protected void onDestroy()
    {
        TLog.d(TAG, "onDestroy");
        super.onDestroy();
        if (mVideoPlayer != null)
        {
            mVideoPlayer.stopPlayback();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        TLog.d(TAG, "onStart");
        initOrientationEventListener();
    }

    @Override
    protected void onStop()
    {
        // Disabled before super.onStop, so no sensor callback posts orientation requests while the
        // activity is stopped.
        destoryOrientationEventListener();
        super.onStop();
        TLog.d(TAG, "onStop");
    }

    private void loadVideo()
    {

        try
        {
            // The title is set when loading begins; a null extra leaves the text empty.
            mTitleTextView.setText(mTitle);
            // Set before setDataSource so the orientation listener stops reacting during loading.
            // If setDataSource throws, the exception is only printed and the flag stays set.
            mIsLoadingVideo = true;
            mVideoPlayer.setDataSource(mVideoPath);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners()
    {
        super.setListeners();

        mSurfaceView.setOnClickListener(this);
        mSurfaceViewLayout.setOnClickListener(this);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        TLog.d(TAG, "onResume");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (mVideoPlayer != null)
        {
            mVideoPlayer.pause();
        }
        TLog.d(TAG, "onPause");
    }

    private void onClickMediaControllerView()
    {
        // isShowing drives the toggle, and the title bar is shown and hidden together with the
        // controller.
        if (mMediaControllerView.isShowing())
        {
            mMediaControllerView.hide();
            mTitleLayout.setVisibility(View.GONE);
        }
        else
        {
            mMediaControllerView.show(0);
            mTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes a visible controller together with the title bar; only when the
        // controller view is not visible does back leave the screen.
        if (mMediaControllerView.getVisibility() == View.VISIBLE) {
            mMediaControllerView.hide();
            mTitleLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_button:
                finish();
                break;
            case R.id.activity_show_network_video2_surface_layout:
            // Taps on the surface or on the layout around it both toggle the controller.
            case R.id.activity_show_network_video2_surface:
                onClickMediaControllerView();
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        mWaitDialog.dismiss();
        mIsLoadingVideo = false;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        TLog.d(TAG, "surfaceCreated");
        // The player draws to the holder's Surface. It is rebound each time the surface is
        // recreated, and loadVideo then sets the data source again.
        mVideoPlayer.setDisplay(holder.getSurface());

        mWaitDialog.show();

        loadVideo();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        TLog.d(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        TLog.d(TAG, "surfaceDestroyed");
        // Playback stops whenever the surface goes away, for example when the window is hidden; a
        // new surface triggers a fresh load through surfaceCreated.
        if(mVideoPlayer != null)
        {
            mVideoPlayer.stopPlayback();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        if (mWaitDialog != null && mWaitDialog.isShowing())
        {
            mWaitDialog.setMessage(percent + "%");
        }
    }

    // 开始刷新sensor传感器
    private void initOrientationEventListener() {
        // onStart runs again after every onStop, so an existing listener is re-enabled instead of
        // a new one being created.
        if (mOrientationEventListener != null) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientationIn) {
                    if (mIsLoadingVideo) {
                        return;
                    }

                    TLog.d("local play video", "onOrientationChanged, orientation = " + orientationIn);
                    // Angles within 30 degrees of 0 count as upright, so 15 or 345 request
                    // portrait, while 60-120 and 240-300 request landscape. Angles in the gaps,
                    // such as 45, and the unknown value -1 reported when the device lies flat
                    // change nothing. This leaves a dead band around each boundary.
                    if ((orientationIn >= 0 && orientationIn <= 30)
                            || orientationIn >= 330) {// 正

                        // A request is posted only if the current layout differs, so repeated
                        // events at the same tilt do not resend it.
                        if (!mIsPort) {
                            Message.obtain(mHandler, MSG_CHANGE_ORIENTATION,
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0).sendToTarget();
                        }
                    }
                    else if (((orientationIn >= 60 && orientationIn <= 120) || (orientationIn >= 240 && orientationIn <= 300))) {

                        if (mIsPort) {
                            // SCREEN_ORIENTATION_LANDSCAPE is one fixed landscape rotation, so
                            // tilting to either 90 or 270 requests the same one.
                            Message.obtain(mHandler, MSG_CHANGE_ORIENTATION,
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 0).sendToTarget();
                        }

                    }
                }
            };
            mOrientationEventListener.enable();
        }

    }

    private void destoryOrientationEventListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // The layout follows the new configuration; for an undefined orientation the display sides
        // decide, so 1920x1080 gives the landscape layout.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updatePortLayout(dm);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateLandLayout(dm);
        } else {
            if (dm.widthPixels > dm.heightPixels) {
                updateLandLayout(dm);
            } else {
                updatePortLayout(dm);
            }
        }
    }

    private void updatePortLayout(DisplayMetrics dm) {

        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        lp.width = dm.widthPixels;
        // Portrait uses the full width at 16:9; a width of 1080 px gives 1080*9/16 = 607 px high,
        // with integer division dropping the remainder.
        lp.height = (lp.width * 9 / 16);
        mIsPort = true;
    }

    private void updateLandLayout(DisplayMetrics dm) {
        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        mIsPort = false;
    }

}
