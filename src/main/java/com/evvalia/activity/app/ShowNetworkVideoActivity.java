/*
 * Plays a video whose URL and title come from the launching intent in a SurfaceView through a
 * VideoPlayer, with a loading dialog, a custom controller bar, orientation-dependent sizing and a
 * download action. onCreate builds the player first, then reads the extras, wires the views, sizes
 * the surface for portrait and locks portrait orientation. Playback starts only once the surface
 * exists: surfaceCreated hands the surface to the player, shows the loading dialog and sets the
 * path. onPrepared dismisses the dialog, buffering updates write a percentage into it, and
 * completion closes the screen. The orientation listener runs only between onStart and onStop,
 * orientation messages pass through onMessage, and onConfigurationChanged resizes the surface.
 */
package com.evvalia.activity.app;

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
import com.evvalia.tools.DownloadDialog;
import com.evvalia.tools.tviews.LightProgressDialog;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.video.player.MediaControllerView;
import com.evvalia.video.player.VideoPlayer;
import com.evvalia.xiangpai.R;

import java.io.File;

public class ShowNetworkVideoActivity extends XploreActivity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
	private static final String TAG = "ShowNetworkVideoActivity2";
	/**
	 * Message codes dispatched in onMessage; an MSG_SET_ORIENTATION message carries the requested
	 * orientation constant in arg1.
	 */
	private static final int MSG_SHOW_LOADING = 1;
	private static final int MSG_HIDE_LOADING = 2;
	private static final int MSG_SET_ORIENTATION = 32;

	private String videoUrl = null;
	private String videoTitle = null;
	// view
	private TextView titleView = null;
	private RelativeLayout controllerLayout = null;
	private SurfaceView surfaceView = null;
	private RelativeLayout touchLayout = null;

	private LightProgressDialog loadingDialog = null;
	private VideoPlayer player = null;
	/** 自定义控制条 */
	private MediaControllerView mediaController = null;

	private OrientationEventListener orientationListener = null;
	/**
	 * True from the moment the path is set until onPrepared fires.
	 */
	boolean preparing = false;
	/**
	 * Records which of the two layouts was applied last.
	 */
	boolean portrait = true;

	private DownloadDialog downloader = null;

	/**
	 * Must run before init, because init hands the controller view to this player.
	 */
	private void initPlayer()
	{
		loadingDialog = new LightProgressDialog(this, "");
		player = new VideoPlayer(this);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnBufferingUpdateListener(this);
		player.setLoopCount(0);
	}
	
	/**
	 * The listener is created once, on the first enable, and then re-enabled on each later
	 * onStart.
	 */
	private void enableOrientationListener()
	{
		if(orientationListener != null)
			orientationListener.enable();
		else
		{
			orientationListener = new ShowVideoOrientationListener(this, this);
			orientationListener.enable();
		}		
	}
	
	private void disableOrientationListener()
	{
		if(orientationListener != null)
			orientationListener.disable();
	}
	
	private void startPlayback()
	{
		// A failure in setVideoPath is only printed, so preparing stays true and onPrepared never
		// clears it.
		try {
			titleView.setText(videoTitle);
			preparing = true;
			player.setVideoPath(videoUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 单击屏幕控制条显示
	private void toggleController()
	{
		if (mediaController.isShowing()) {
			mediaController.hide();
			// The controller's container visibility is switched together with the controller in
			// both branches.
			controllerLayout.setVisibility(View.GONE);
		} else {
			mediaController.showFor(0);
			controllerLayout.setVisibility(View.VISIBLE);
		}
	}
	
	// 下载视频
	private void downloadVideo()
	{
		// Playback is paused while the download dialog is up.
		player.pause();
		 downloader = new DownloadDialog(this);
		 String ext = FormatUtils.getExtensionWithoutDot(videoUrl); 
		 // The name is "nd", a 14-digit timestamp and the URL's extension, so a URL ending in
		 // ".mp4" saves as nd<yyyyMMddHHmmss>.mp4 in the download directory.
		 File file = new File(AppFileManager.getInstance().getDownloadDir(), "nd" + FormatUtils.formatCurrentTime("yyyyMMddHHmmss") + "." + ext);
		 downloader.startDownload(videoUrl, file.getAbsolutePath());
	}
	
	private void applyPortraitLayout(DisplayMetrics metrics)
	{
		ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		params.width = metrics.widthPixels;
		// Height is width scaled to 16:9 with integer division, e.g. width 1080 gives 9720 / 16 =
		// 607.
		params.height = (params.width * 9) / 16;
		portrait = true;
	}
	
	private void applyLandscapeLayout(DisplayMetrics metrics)
	{
		ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		params.width = metrics.widthPixels;
		// Landscape fills the whole display.
		params.height = metrics.heightPixels;
		portrait = false;
	}
	
	@Override
	protected void init() {
		super.init();
		findClickableButton(R.id.header_back);
		findClickableButton(R.id.show_network_video_download);
		findClickableView(R.id.player_controller_bar);
		controllerLayout = findRelativeLayout(R.id.player_controller);
		titleView = findTextView(R.id.show_network_video_title);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// With both z-order flags off the surface sits behind the window, so the controller and
		// other views draw over the video.
		surfaceView.setZOrderOnTop(false);
		surfaceView.setZOrderMediaOverlay(false);
		surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		touchLayout = findRelativeLayout(R.id.player_touch);
		mediaController = (MediaControllerView) findViewById(R.id.player_control);
		player.setController(mediaController);
		// Registering the callback is what later leads to surfaceCreated and so to playback.
		surfaceView.getHolder().addCallback(this);
	}
	
	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		switch(msg.what)
		{
		case MSG_SHOW_LOADING:
			loadingDialog.show();
			break;
		case MSG_HIDE_LOADING:
			loadingDialog.hide();
			break;
		case MSG_SET_ORIENTATION:
			setRequestedOrientation(msg.arg1);
			break;
		}			
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		surfaceView.setOnClickListener(this);
		touchLayout.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// A visible controller absorbs the first back press; only the next one leaves the screen.
		if (mediaController.getVisibility() == View.VISIBLE) {
			mediaController.hide();
			controllerLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			// The dialog text becomes e.g. "45%"; updates that arrive while it is hidden are
			// dropped.
			loadingDialog.setMessage(percent + "%");
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.header_back:{
			finish();
			break;
		}
		// Taps on the surface and on the touch overlay both toggle the controller.
		case R.id.surfaceView:
		case R.id.player_touch:
			toggleController();
			break;
		case R.id.show_network_video_download:
			downloadVideo();
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		// The screen closes as soon as playback ends.
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			applyPortraitLayout(metrics);
		} else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			applyLandscapeLayout(metrics);
		} else {
			// For any other orientation value the display's shape decides, e.g. 1920 by 1080 picks
			// landscape.
			if(metrics.widthPixels > metrics.heightPixels)
			{
				applyLandscapeLayout(metrics);
			} else {
				applyPortraitLayout(metrics);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPlayer();
		Logger.logDebug(TAG, "onCreate");
		setContentView(R.layout.show_network_video_page2);
		if (getIntent() != null) {
			// The URL and title are read from these extras; either stays null if absent.
			this.videoUrl = getIntent().getStringExtra("show_network_photo_url");
			this.videoTitle = getIntent().getStringExtra("show_network_photo_title");
		}
		// A null URL only shows a toast; setup carries on.
		if (videoUrl == null) {
			Logger.showSingleToast(this, getString(R.string.video_path_is_null));
		}
		// 判断是否为在线视频
		boolean isNetwork = AppFileManager.getInstance().isVideoFile(videoUrl);
		// A false result from isVideoFile likewise only shows a toast.
		if (!isNetwork) {
			Logger.showSingleToast(this, getString(R.string.video_path_not_network));
		}
		init();
		initViews();
		// The surface starts at 16:9 of the screen width, matching the portrait lock below.
		applyPortraitLayout(getResources().getDisplayMetrics());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	protected void onDestroy() {
		Logger.logDebug(TAG, "onDestroy");
		super.onDestroy();
		if(player != null)
			player.release();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.pause();
		}
		Logger.logDebug(TAG, "onPause");
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		loadingDialog.dismiss();
		preparing = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.logDebug(TAG, "onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.logDebug(TAG, "onStart");
		// Orientation sensing runs only while the activity is visible.
		enableOrientationListener();
	}
	
	@Override
	protected void onStop() {
		disableOrientationListener();
		super.onStop();
		Logger.logDebug(TAG, "onStop");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.logDebug(TAG, "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.logDebug(TAG, "surfaceCreated");
		// The surface is set before the path, so the player has somewhere to draw.
		player.setSurface(holder.getSurface());
		loadingDialog.show();
		startPlayback();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.logDebug(TAG, "surfaceDestroyed");
		// Releases the player as soon as its surface is gone.
		if(player != null)
			player.release();
	}

}
