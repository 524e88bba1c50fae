/*
 * Plays a list of local videos one after another and draws the GPS track recorded with each video
 * on a map below the picture. onCreate reads the video list and start index from the intent. Once
 * the surface exists, loadVideoAsync loads the track and sets the player's data source on a worker
 * thread. onPrepared then starts playback and a once-per-second map redraw loop on mHandler. A
 * MSG_PLAY_FINISH message advances to the next video, and device tilt is turned into requested
 * orientation changes that switch between a portrait layout with the map and a full-screen
 * landscape layout.
 */
package com.evvalia.newui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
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
import com.evvalia.manager.app_file.AppFileManager.AppVideo;
import com.evvalia.manager.map.MapManager;
import com.evvalia.manager.map.TLocation;
import com.evvalia.mediautils.MediaUtils;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.LightProgressDialog;
import com.evvalia.video.player.MediaControllerView;
import com.evvalia.video.player.VideoPlayer;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.List;

public class LocalPlayVideoActivity extends TNormalActivity implements OnPreparedListener, OnErrorListener, OnCompletionListener,
								SurfaceHolder.Callback { 	
	/**
	 * Message codes for mHandler, dispatched in handleMessage; the worker thread and the
	 * orientation listener post these so that view and dialog work runs in handleMessage.
	 */
	private static final int MSG_UPDATE_GPS_LIST = 0;
	private static final int MSG_UPDATE_GPS_LIST_LOOP = 1;
	private static final int MSG_GET_GPS_INFO_FAILED = 2;
	private static final int MSG_PLAY_FAILED = 16;
	private static final int MSG_PLAY_FINISH = 17;
	private static final int MSG_CHANGE_ORIENTATION = 32;
	private static final int MSG_SHOW_WAITDIALOG = 48;
	private static final int MSG_HIDDEN_WAITDIALOG = 49;
	
	private VideoPlayer mPlayer = null;
	private MediaControllerView mMediaControllerView = null;
	private RelativeLayout mSurfaceViewLayout = null;
	private SurfaceView mSurfaceView = null;
	private RelativeLayout mMapLayout = null;
	private View mMapView = null;
	private MapManager mMapManager = null;
	private RelativeLayout mTitleLayout = null;
	private TextView mTitleTextView = null;
	private List<TLocation> mLocationList = null;
	private List<AppVideo> mVideoList = null;
	/**
	 * Stays -1 until the intent is read; loadVideoAsync finishes the activity whenever it falls
	 * outside mVideoList.
	 */
	private int mVideoIndex = -1;
	private LightProgressDialog mWaitDialog = null;
	private OrientationEventListener mOrientationEventListener = null;
	/**
	 * Set by the loading thread and read by the orientation listener, which ignores tilt while it
	 * is true.
	 */
	private boolean mIsLoadingVideo = false;
	/**
	 * Records which layout was last applied, so the orientation listener only requests a change
	 * when the tilt disagrees with it.
	 */
	private boolean mIsPort = true;
	
	@Override
	protected void handleMessage(Message message) {
		super.handleMessage(message);
		
		switch(message.what) {
		case MSG_UPDATE_GPS_LIST_LOOP:
			// Dropping any pending copy before posting again keeps a single loop running, even
			// when onPrepared and onStart both post this message.
			mHandler.removeMessages(MSG_UPDATE_GPS_LIST_LOOP);
			updateGpsList();
			mHandler.sendEmptyMessageDelayed(MSG_UPDATE_GPS_LIST_LOOP, 1000);
			break;
		case MSG_PLAY_FAILED:
			TLog.Toast(this, getString(R.string.player_failed));
			finish();
			break;
		case MSG_PLAY_FINISH:
			// Moving past the last entry makes loadVideoAsync finish the activity.
			mVideoIndex += 1;
			loadVideoAsync();
			break;
		case MSG_CHANGE_ORIENTATION:
			// arg1 carries the ActivityInfo orientation constant chosen by the orientation
			// listener.
			setRequestedOrientation(message.arg1);
			break;
		case MSG_SHOW_WAITDIALOG:
			mWaitDialog.show();
			break;
		case MSG_HIDDEN_WAITDIALOG:
			mWaitDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws the part of the track played so far; does nothing while the map is hidden, when
	 * there are no fixes, or before the player reports a positive duration.
	 */
	private void updateGpsList() {
		if(mMapView.getVisibility() == View.VISIBLE && (mLocationList != null && mLocationList.size() != 0)) {
			int currentPosition = mPlayer.getCurrentPosition();
			int totalDuration = mPlayer.getDuration();
			if(totalDuration > 0) {
				// Map the playback position onto the fix list proportionally. With 120 fixes,
				// 30000 ms played of 60000 ms gives index 60, so the first 60 fixes are drawn. The
				// product is taken in long before dividing.
				int listIndex = (int)((long)mLocationList.size() * currentPosition / totalDuration);
				// A position beyond the duration would give an index past the end, so it is capped
				// at the list size, which is the largest end bound subList accepts because the end
				// is exclusive.
				if(listIndex >= mLocationList.size()) {
					listIndex = mLocationList.size();
				}
				// At the very start of playback listIndex can be 0, which gives an empty sublist,
				// so the first fix is taken from the full list.
				List<TLocation> tmpLocationList = mLocationList.subList(0, listIndex);
				mMapManager.clearMap();
				mMapManager.drawLines(tmpLocationList);
				mMapManager.showLocation(mLocationList.get(0));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_play_video_layout);
		
		//create map manager
		mMapManager = new MapManager(this, null);
		mMapManager.init();
		// Must come before setupViews, which hands the controller view and the surface to mPlayer.
		initPlayer();
		
		// Created before any load can post MSG_SHOW_WAITDIALOG.
		mWaitDialog = new LightProgressDialog(this, "");
		setupViews();
		setListeners();
		
	    if(getIntent() != null) {
	    	mVideoList = getIntent().getParcelableArrayListExtra("app_file_play_video_list");
			mVideoIndex = getIntent().getIntExtra("app_file_play_video_POSITION", 0);
	    }
		// Without a list nothing can play; loadVideoAsync also checks for null in case it is still
		// called.
		if(mVideoList == null) {
			TLog.Toast(this, getString(R.string.no_input_file));
			finish();
		}
	}
	
	private void initPlayer() {
		mPlayer = new VideoPlayer(this);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setScreenOnWhilePlaying(true);
		mPlayer.setOnErrorListener(this);
	}
	
	/**
	 * The title is set on the calling thread; the GPS read and data source setup run on a new
	 * thread, and failures come back through MSG_PLAY_FAILED.
	 */
	private void loadVideoAsync() {
		if(mVideoList == null || mVideoIndex < 0 || mVideoIndex >= mVideoList.size()) {
			finish();
			return;
		}
		
		final AppVideo video = mVideoList.get(mVideoIndex);
		mTitleTextView.setText(video.fileShowName);
		new Thread() {
			public void run() {
				try {
					// If an exception is thrown this flag stays true, but MSG_PLAY_FAILED then
					// finishes the activity.
					mIsLoadingVideo = true;
					mHandler.sendEmptyMessage(MSG_SHOW_WAITDIALOG);
					// Each video has its own track file named after the video, so a track
					// extracted once is reused on later plays.
					final String gpsFileName =  video.fileName + ".gps";
					final String gpsSavePath = AppFileManager.getInstance().getGpsRootPath() + gpsFileName;
					// May become null when extraction fails; the video still plays and
					// updateGpsList then draws nothing.
					mLocationList = readGPSFile(video.filePath, gpsSavePath);
					// Stops the previous video before the next source is set.
					mPlayer.stopPlayback();
					mPlayer.setDataSource(video.filePath);
					mIsLoadingVideo = false;
				} catch (Exception e) {
					mHandler.sendEmptyMessage(MSG_PLAY_FAILED);
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * Reads the cached track file when it exists; otherwise MediaUtils extracts the track from the
	 * video into gpsSavePath first, and a negative result from that step yields null.
	 */
	private  List<TLocation> readGPSFile(String videoPath, String gpsSavePath) {
		List<TLocation> tmpLocationList = null;
		int ret = 0;
		File gpsFile = new File(gpsSavePath);
		if(gpsFile.exists()) {
			tmpLocationList = AppFileManager.getInstance().readGPSFromFile(gpsSavePath);
		}else {
			ret = MediaUtils.readVideoGPSToFile(videoPath, gpsSavePath);
			if(ret < 0) {
				tmpLocationList = null;
			}else{
				tmpLocationList = AppFileManager.getInstance().readGPSFromFile(gpsSavePath);
			}
		}
		return tmpLocationList;
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		
		findButtonAndSetListenerThis(R.id.back_button);
		
		mMediaControllerView = (MediaControllerView)findViewAndSetListenerThis(R.id.activity_local_play_mediacontrollerview);
		mPlayer.setMediaControllerView(mMediaControllerView);
		mSurfaceViewLayout = findRelativeLayout(R.id.activity_local_play_video_surfaceview_layout);
		mSurfaceView = (SurfaceView)findViewById(R.id.activity_local_play_video_surfaceview);
		// Loading waits for surfaceCreated, which the callback registered below delivers.
		mPlayer.setDisplay(mSurfaceView.getHolder().getSurface());

		//add map view
		mMapLayout = findRelativeLayout(R.id.activity_local_play_video_map_layout);
		mMapView = mMapManager.getMapView();
		mMapLayout.addView(mMapView);
		
		mTitleLayout = findRelativeLayout(R.id.activity_local_play_video_title_layout);
		mTitleTextView = findTextView(R.id.activity_local_play_video_title_textview);
		
		// Every time the surface is created, the video at mVideoIndex is loaded again.
		mSurfaceView.getHolder().addCallback(this);
		
		// The activity starts in the portrait layout; onConfigurationChanged switches it later.
		updatePortLayout(getResources().getDisplayMetrics());
	}
	
	@Override
	protected void setListeners() {
		super.setListeners();
		mSurfaceView.setOnClickListener(this);
		mSurfaceViewLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		if(mMapManager != null) {
			mMapManager.uninit();
			mMapManager = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		initOrientationEventListener();
		// Restart the redraw loop that onStop removed when a track is already loaded.
		if(mLocationList != null && mLocationList.size() > 0) {
			mHandler.sendEmptyMessage(MSG_UPDATE_GPS_LIST_LOOP);
		}
	}
	
	@Override
	protected void onStop() {
		destoryOrientationEventListener();
		if(mPlayer != null) {
			// The redraw loop is removed next, so the map is not redrawn while the activity is
			// stopped.
			mPlayer.pause();
		}
		mHandler.removeMessages(MSG_UPDATE_GPS_LIST_LOOP);
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		if(mPlayer != null) {
			mPlayer.stopPlayback();
		}
		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		final DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// When the orientation is undefined, the wider-than-tall check below picks the layout.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			updatePortLayout(dm);
		}else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			updateLandLayout(dm);
		}else {
			if(dm.widthPixels > dm.heightPixels) {
				updateLandLayout(dm);
			}else {
				updatePortLayout(dm);
			}
		}
	}
	
	private void updatePortLayout(DisplayMetrics dm) {
		mMapLayout.setVisibility(View.VISIBLE);
		mMapView.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
		params.width = dm.widthPixels;
		// Keeps a 16:9 picture: a width of 1080 gives 1080 * 9 / 16 = 607 after integer division.
		params.height = params.width * 9/16;
		mIsPort = true;
	}
	
	private void updateLandLayout(DisplayMetrics dm) {
		// With the map hidden, updateGpsList skips its redraws.
		mMapLayout.setVisibility(View.GONE);
		mMapView.setVisibility(View.GONE);
		ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
		params.width = dm.widthPixels;
		params.height = dm.heightPixels;
		mIsPort = false;
	}
	
	private void initOrientationEventListener() {
		// The listener is built once and only re-enabled on later starts.
		if(mOrientationEventListener != null) {
			mOrientationEventListener.enable();
		}else {
			mOrientationEventListener = new OrientationEventListener(this) {
				@Override
				public void onOrientationChanged(int orientation) {
						if(mIsLoadingVideo) {
							return;
						}
						TLog.d("local play video", "onOrientationChanged, orientation = " + orientation);
						// device held upright
						if ((orientation >= 0 && orientation <= 30) ||  (orientation >= 330)) {
							// Only requested when the portrait layout is not already applied.
							if(!mIsPort) {
								Message.obtain(mHandler, MSG_CHANGE_ORIENTATION, 
										ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0).sendToTarget();
							}
						}else if ((orientation >= 60 && orientation <= 120) || (orientation >= 240 && orientation <= 300)) {
							// The ranges 60–120 and 240–300 cover both sideways holds; angles
							// between the ranges, such as 45 or 200, and the unknown value -1
							// request nothing, so tilting near a boundary does not flip the screen
							// back and forth.
							if(mIsPort) {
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
		// Only disabled here; onStart enables the same listener again.
		if(mOrientationEventListener != null) {
			mOrientationEventListener.disable();
		}
	}
	
	/**
	 * The title bar is shown and hidden together with the media controller.
	 */
	private void onClickSurfaceView() {
		if(mMediaControllerView.getVisibility() == View.VISIBLE) {
			mMediaControllerView.hide();
			mTitleLayout.setVisibility(View.GONE);
		}else{
			mTitleLayout.setVisibility(View.VISIBLE);
			mMediaControllerView.show(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.activity_local_play_video_surfaceview_layout:
		case R.id.activity_local_play_video_surfaceview:
			onClickSurfaceView();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		System.out.println("onError");
		// Returning false reports the error as not handled, which makes MediaPlayer call
		// onCompletion next.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Hides the wait dialog and starts the map loop before playback begins.
		mHandler.sendEmptyMessage(MSG_HIDDEN_WAITDIALOG);
		mHandler.sendEmptyMessage(MSG_UPDATE_GPS_LIST_LOOP);
		mPlayer.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The load starts here so that the data source is only set once a surface exists.
		loadVideoAsync();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
