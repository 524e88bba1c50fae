/*
 * Plays a list of local video files one after another, and replays each file's recorded route on a
 * map in a floating window while it plays. Tools are built in initTools, views are found in
 * setupViews and wired in setListeners. loadVideoSync then runs on a worker thread that fetches
 * the route, builds a DrawThread and starts asynchronous preparation of the player. onPrepared
 * starts playback and route drawing, the player's start, pause and seek callbacks keep the
 * DrawThread in step, and onCompletion moves on to the next list entry. View changes from other
 * threads are posted as messages to mHandler rather than made directly.
 */
package com.evvalia.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.manager.DrawRouteThread;
import com.evvalia.manager.PlayerManager;
import com.evvalia.manager.VideoControllerView;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.map.MapManager;
import com.evvalia.manager.map.TLocation;
import com.evvalia.tools.TFloatWindowManager;
import com.evvalia.tools.fragment.TFragment;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.LightProgressDialog;
import com.evvalia.xiangpai.R;

import java.util.ArrayList;
import java.util.List;

public class AppPlayFileFragment extends TFragment implements View.OnClickListener, MediaPlayer.OnPreparedListener, PlayerManager.IMediaStateListener, MediaPlayer.OnCompletionListener {
	
	private static final int HIDDEN_DELAY = 3000;
	
	/**
	 * Message codes handled by mHandler's switch; each must stay distinct or two actions would
	 * land in the same case.
	 */
	private static final int MSG_SHOW_HIDDEN_LAYOUT = 1;
	private static final int MSG_HIDDEN_HIDDEN_LAYOUT = 2;
	private static final int MSG_SHOW_HIDDEN_LAYOUT_BY_TIME = 3;
	private static final int MSG_SHOW_WAIT_DIALOG = 4;
	private static final int MSG_HIDDEN_WAIT_DIALOG = 5;
	private static final int MSG_SHOW_TOAST = 6;
	private static final int MSG_UPDATE_MAP_LOCATION = 7;
	private static final int MSG_UPDATE_TTTLE = 8;
	private static final int MSG_PLAYE_VIDEO_FAILED = 9;
	
	private TFloatWindowManager mFloatWindowManager = null;
	
	private Button 					mBackButton = null;
	private Button 					mCaptureButton = null;
	private Button 					mRecordButton = null;
	private Button 					mMapButton = null;
	private TextView 				mTitleTextView = null;
	
	private PlayerManager 			mPlayerManager = null;
	private MapManager 				mMapManager = null;
	private View 					mMapView = null;
	
	private RelativeLayout 			mMediaLayout = null;
	private RelativeLayout 			mHiddenLayout = null;
	private RelativeLayout 			mControlLayout = null;
	private RelativeLayout 			mMapLayout = null;
	private RelativeLayout 			mTouchShowOrHiddenLayout = null; 
	/**
	 * Current video, taken from mVideoList at mPosition; null when the arguments gave no valid
	 * entry, in which case loading and pausing the player are skipped.
	 */
	private 	AppFileManager.AppFile 		mAppVideo = null;
	private ArrayList<AppFileManager.AppVideo> 	mVideoList = null;
	private 	int							mPosition = 0;
	
	private VideoControllerView 	mControlView = null;
	private LightProgressDialog 	mWaitDialog = null;
	
	private 	DrawThread 				mDrawThread = null;
	/**
	 * Route points of the current video, one per second of playback as seekTo assumes; assigned on
	 * the loader thread, read by UI callbacks, and null when no route was found.
	 */
	private 	List<TLocation>		mRouteList = null;
	public AppPlayFileFragment() {

	}
	
	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The start index is bounds-checked against the list, so position 3 in a list of 3 leaves
		// mAppVideo null and only the no-file toast is shown.
		Bundle args = getArguments();
		if(args != null) {
			mVideoList  = args.getParcelableArrayList("app_file_play_video_list");
			mPosition = args.getInt("app_file_play_video_POSITION");
			if(mVideoList != null && mPosition >= 0 && mPosition < mVideoList.size()) {
				mAppVideo = mVideoList.get(mPosition);
			}
		}
		if(mAppVideo == null) {
			TLog.Toast(getActivity(), getString(R.string.no_input_file));
		}
		return super.createView(inflater, container, savedInstanceState, 
				R.layout.app_file_play_video_fragment);
	}

	@Override
	protected void setupViews() {
		// Relies on initTools having already created mControlView, mPlayerManager and
		// mFloatWindowManager, since they are used here without null checks.
		if(mView != null) {
			mBackButton = (Button)mView.findViewById(R.id.back_button);
			mMapButton = (Button)mView.findViewById(R.id.map_button);
			if(mMapManager == null) {
				mMapButton.setVisibility(View.GONE);
			}
			mCaptureButton = (Button)mView.findViewById(R.id.play_file_capture_stream_button);
			mRecordButton = (Button)mView.findViewById(R.id.play_file_record_stream_button);
			mTitleTextView = (TextView)mView.findViewById(R.id.app_file_play_video_title);
			mMediaLayout = (RelativeLayout)mView.findViewById(R.id.app_file_play_video_media_layout);
			mMapLayout = (RelativeLayout)mView.findViewById(R.id.app_file_play_video_map_layout);
			mHiddenLayout = (RelativeLayout)mView.findViewById(R.id.app_file_play_video_hidden_layout);
			mControlLayout = (RelativeLayout)mView.findViewById(R.id.play_file_view_control_layout);
			mWaitDialog = new LightProgressDialog(getActivity(), getString(R.string.loading));
			
			// The controller is anchored to the control layout and kept visible until the handler
			// hides it on a touch or on completion.
			mControlView.setAnchorView(mControlLayout);
			mControlView.setAutoHidden(false);/*don't auto hide the controller*/
			mTouchShowOrHiddenLayout = (RelativeLayout)mView.findViewById(R.id.touch_show_or_hidden_layout);
			if(mMapManager != null) {
				mMapView = mMapManager.getMapView();
				// map is shown in a floating window
				int width = getResources().getDimensionPixelSize(R.dimen.map_width);
				int height = getResources().getDimensionPixelSize(R.dimen.map_height);
				mFloatWindowManager.addFloatView(mMapView, width , height, null);
				// The map window starts visible only when a non-empty route is already loaded;
				// otherwise the map is disabled and hidden, a state onClickMapButton later flips.
				if(mRouteList != null && mRouteList.size() != 0) {
					mMapManager.setDisableMap(false);
					mFloatWindowManager.setViewVisable(mMapView,true);
				} else {
					mMapManager.setDisableMap(true);
					mFloatWindowManager.setViewVisable(mMapView,false);
				}
			}
			if(mMediaLayout != null) {
				mMediaLayout.addView(mPlayerManager.getMediaView());
			}
		}

	}

	@Override
	protected void setListeners() {
		mBackButton.setOnClickListener(this);
		mMapButton.setOnClickListener(this);
		mCaptureButton.setOnClickListener(this);
		mRecordButton.setOnClickListener(this);
		mPlayerManager.setOnCompletionListener(this);
		mPlayerManager.setMediaStageListener(this);
		// A touch-down toggles the overlay and controller; returning false lets the touch go on to
		// any other handling.
		mTouchShowOrHiddenLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if(mHiddenLayout.getVisibility() == View.VISIBLE) {
						mHandler.sendEmptyMessage(MSG_HIDDEN_HIDDEN_LAYOUT);
					} else {
						mHandler.sendEmptyMessage(MSG_SHOW_HIDDEN_LAYOUT);
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Runs UI work posted from the loader thread, the drawing thread and player callbacks; the
	 * isAdded check drops messages arriving after the fragment is detached, when getActivity and
	 * the views can no longer be used.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(!isAdded()) {
				return;
			}
			
			switch (msg.what) {
			case MSG_SHOW_HIDDEN_LAYOUT:
				mHiddenLayout.setVisibility(View.VISIBLE);
				mControlView.show(0);
				break;
				
			case MSG_HIDDEN_HIDDEN_LAYOUT:
				mHiddenLayout.setVisibility(View.GONE);
				mControlView.hide();
				break;
				
			// Shows the overlay at once and queues its hiding arg1 milliseconds later, so arg1 =
			// 3000 hides it three seconds after.
			case MSG_SHOW_HIDDEN_LAYOUT_BY_TIME:
				mHandler.sendEmptyMessage(MSG_SHOW_HIDDEN_LAYOUT);
				mHandler.sendEmptyMessageDelayed(MSG_HIDDEN_HIDDEN_LAYOUT, msg.arg1);
				break;
				
			case MSG_SHOW_WAIT_DIALOG:
				if(mWaitDialog != null) {
					mWaitDialog.show();
				}
				break;
			case MSG_HIDDEN_WAIT_DIALOG:
				if(mWaitDialog != null) {
					mWaitDialog.dismiss();
				}
				break;
			case MSG_SHOW_TOAST:
				TLog.Toast(getActivity(), (String)msg.obj);
				break;
				
			// Each drawn point both moves the map to it and extends the route line.
			case MSG_UPDATE_MAP_LOCATION:
				if(mMapManager != null) {
					TLocation loc = (TLocation)msg.obj;
					mMapManager.updateToLocation(loc);
					mMapManager.addPointToLine(loc);
				}
				break;
				
			case MSG_UPDATE_TTTLE:
				mTitleTextView.setText((CharSequence)msg.obj);
				break;
				
			// A load failure shows a toast and closes the whole activity.
			case MSG_PLAYE_VIDEO_FAILED:
				TLog.Toast(getActivity(),getString(R.string.play_video_failed));
				getActivity().finish();
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Loads the current video off the main thread. The old DrawThread is exited before a new one
	 * is made, so two threads never post points for different routes; the new thread is only
	 * created here and is started in onPrepared once the player is ready. Any exception from
	 * fetching the route or setting the path ends in MSG_PLAYE_VIDEO_FAILED.
	 */
	private void loadVideoSync() {
		
		new Thread() {

			@Override
			public void run() {
				try {
					TLog.d("device play video", "openstream thread");
					mHandler.sendEmptyMessage(MSG_SHOW_WAIT_DIALOG);
					if(mAppVideo != null) {
						// The title is posted through the handler because this code runs on the
						// worker thread.
						Message.obtain(mHandler, MSG_UPDATE_TTTLE, mAppVideo.fileName).sendToTarget();
						mRouteList = AppFileManager.getInstance().getVideoRoute(mAppVideo.filePath,mAppVideo.fileName);
						if(mDrawThread != null) {
							mDrawThread.exitThread();
							mDrawThread = null;
						}
						if(mRouteList != null) {
							mDrawThread = new DrawThread(mRouteList);
						}
						if(mPlayerManager != null) {
							mPlayerManager.setDataPath(mAppVideo.filePath);
							mPlayerManager.prepareAsync();
						}
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(MSG_PLAYE_VIDEO_FAILED);
					e.printStackTrace();
				}
			}
			
		}.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when the player reports it is not prepared, so a prepared player is not
		// reloaded on every resume.
		if(mPlayerManager != null && !mPlayerManager.isPrapare()) {
			loadVideoSync();
		}
	}

	@Override
	public void onPause() {
		TLog.d("play file fragment", "onPause");
		// Pauses the route drawing along with the player so the map stops in step with the video.
		if(mPlayerManager != null && mAppVideo != null) {
			mPlayerManager.pause();
		}
		if(mDrawThread != null) {
			mDrawThread.pause();
		}
		super.onPause();
	}

	@Override
	protected boolean initTools() {
		mPlayerManager = new PlayerManager(getActivity());
		mPlayerManager.init();
		mPlayerManager.setOnPreparedListener(this);
		mControlView = mPlayerManager.getControlView();
		mMapManager= new MapManager(getActivity(),null);
		mMapManager.init();
		mMapManager.setLocatingButtonVisible(false);
		mFloatWindowManager = new TFloatWindowManager(getActivity());
		mFloatWindowManager.init();
		return true;
	}

	@Override
	protected boolean uninitTools() {
		// Each field is nulled after release, so the null checks in onDrawPoint, the handler and
		// the callbacks skip work once the tools are gone.
		if(mControlView != null) {
			mControlView.destory();
			mControlView = null;
		}
		if(mDrawThread != null) {
			mDrawThread.exitThread();
			mDrawThread = null;
		}
		
		if(mFloatWindowManager != null) {
			mFloatWindowManager.uninit();
			mFloatWindowManager = null;
		}
		if(mMapManager != null) {
			mMapManager.uninit();
			mMapManager = null;
		}
		if(mPlayerManager != null) {
			mPlayerManager.uninit();
			mPlayerManager = null;
		}
		return true;
	}

	private void onClickBackButton() {
		getActivity().onBackPressed();
	}
	
	private void onClickCaptureButton() {
		
	}
	
	private void onClickRecordButton() {
		mRecordButton.setSelected(!mRecordButton.isSelected());
	}
	
	/**
	 * Flips the map's disabled flag: the window is visible exactly when the map is enabled, and
	 * the button is selected while it is disabled. For example disabled false becomes true, which
	 * hides the window and selects the button.
	 */
	private void onClickMapButton() {
		if(mMapManager != null) {
			boolean disableMap = mMapManager.getDisableMap();
			disableMap = disableMap ? false : true;
			if(mFloatWindowManager != null) {
				mFloatWindowManager.setViewVisable(mMapView, disableMap ? false : true);
			}
			mMapManager.setDisableMap(disableMap);
			
			mMapButton.setSelected(disableMap);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onClickBackButton();
			break;
			
		case R.id.play_file_capture_stream_button:
			onClickCaptureButton();
			break;
			
		case R.id.play_file_record_stream_button:
			onClickRecordButton();
			break;
			
		case R.id.map_button:
			onClickMapButton();
			break;
		default:
			break;
		}
	}

	/**
	 * Called when the asynchronous prepare started in loadVideoSync finishes: hides the wait
	 * dialog, starts playback and route drawing, and centres the map on the first route point.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		TLog.d("play", "onPrepared");
		mHandler.sendEmptyMessage(MSG_HIDDEN_WAIT_DIALOG);
		mPlayerManager.start();
		if(mDrawThread != null) {
			mDrawThread.start();
		}
		if(mMapManager != null && mRouteList != null && mRouteList.size() > 0) {
			mMapManager.showLocation(mRouteList.get(0));
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		TLog.d("app play file", "onCompletion");
		mHandler.sendEmptyMessage(MSG_HIDDEN_HIDDEN_LAYOUT);
		if(mDrawThread != null) {
			mDrawThread.pause();
			mDrawThread.seekTo(0);
		}
		if(mMapManager != null) {
			mMapManager.clearMap();
		}
		if(mVideoList != null && mPosition < mVideoList.size()) {
			mPosition++;
		}
		if(mVideoList != null && (mPosition >= 0 && mPosition < mVideoList.size())) {
			mAppVideo = mVideoList.get(mPosition);
			loadVideoSync();
		} else {
			getActivity().finish();
		}
	}
	
	/**
	 * Player state callbacks resume or pause the DrawThread to match playback.
	 */
	@Override
	public void start() {
		TLog.d("app play file", "start");
		if(mDrawThread != null) {
			mDrawThread.play();
		}
	}
	
	@Override
	public void pause() {
		TLog.d("app play file", "pause");
		if(mDrawThread != null) {
			mDrawThread.pause();
		}
	}
	
	/**
	 * Turns the seek position into a route index and redraws the line up to it. For msec 12500,
	 * sec is 12: the map is cleared, points 0 to 11 are redrawn, and the DrawThread continues from
	 * point 12. A seek at or past the route's end leaves the map unchanged.
	 */
	@Override
	public void seekTo(int msec) {
		if(mPlayerManager != null) {
			// route has one point per second
			int sec = msec/1000;
			mPlayerManager.getDuration();
			if(mRouteList != null && mDrawThread != null && sec >= 0 && sec < mRouteList.size()) {
				mMapManager.clearMap();
				mMapManager.resetPointLine(mRouteList.subList(0, sec));
				mDrawThread.seekTo(sec);
			}
		}
	}
	
	/**
	 * Receives route points from DrawRouteThread and posts them to mHandler for drawing,
	 * synchronized on the fragment; points are posted only while the player is playing, so a
	 * paused video adds nothing to the map.
	 */
	public class DrawThread extends DrawRouteThread {

		public DrawThread(List<TLocation> routeList) {
			super(routeList);
		}
		
		@Override
		public void onDrawPoint(TLocation point) {
			synchronized(AppPlayFileFragment.this) {
				if(mPlayerManager != null && mPlayerManager.isPlaying()){
					Message msg = Message.obtain();
					msg.what = MSG_UPDATE_MAP_LOCATION;
					msg.obj = point;
					mHandler.sendMessage(msg);
				}
			}
		}
	}
}
