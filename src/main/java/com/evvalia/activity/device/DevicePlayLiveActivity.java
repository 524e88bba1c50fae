/*
 * Plays the camera's live RTSP stream full screen, with snapshot and record controls and a map
 * that tracks GPS fixes carried in the stream's subtitle track. onCreate picks the decode mode,
 * creates the map helper before init because init embeds its view, then builds and configures the
 * Player. The stream is opened through LiveOpenTask only once the video surface becomes available.
 * Player callbacks turn into handler messages that onMessage handles. onSubtitleCallback stores
 * the latest parsed location under a lock on this, and a once-per-second MSG_UPDATE_GPS loop,
 * running between onResume and onPause, redraws the marker from it.
 */
package com.evvalia.activity.device;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalia.activity.app.XploreDeviceActivity;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.map.MapMarker;
import com.evvalia.manager.map.ProjectionHelper;
import com.evvalia.manager.map.TLocation;
import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.player.Player;
import com.evvalia.player.Player.MediaCallback;
import com.evvalia.player.Player.MediaPlayListener;
import com.evvalia.player.Player.StreamCallback;
import com.evvalia.player.view.VideoView;
import com.evvalia.tools.MediaScanUtil;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.tools.util.WindowUtils;
import com.evvalia.xiangpai.R;

import java.io.File;

/**
 * live fullscreen activity, provide fullscreen play of rtsp start and control.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class DevicePlayLiveActivity extends XploreDeviceActivity implements
		SurfaceTextureListener, MediaCallback, MediaPlayListener, StreamCallback {
	private static final String TAG = "PlayLiveFullScreenActivity";
	/**
	 * The host comes from the "camera.rtsp.host" system property, and the given default is used
	 * when that property is unset.
	 */
	String streamUrl = "rtsp://" + System.getProperty("camera.rtsp.host", "192.168.42.1") + "/live";
	Player player = null;
	private VideoView videoView = null;
	private RelativeLayout controlsLayout = null;
	private int decodeMode = 0;
	private LinearLayout buttonLayout = null;
	private Button snapshotButton = null;
	private Button recordButton = null;
	private RelativeLayout squareLayout = null;
	private TransparentWaitDialog progressDialog = null;
	private ProjectionHelper mapManager = null;
	private ViewGroup mapContainer = null;
	private View mapView = null;
	private TLocation lastLocation = null;
	private MapMarker trackOverlay = null;
	private final static int MSG_PLAY_FAILED = 0x1;
	private final static int MSG_PLAY_BEGIN = 0x2;
	private final static int MSG_PLAY_END = 0x3;
	private final static int MSG_CLOSE = 0x4;
	private final static int MSG_RECORD_STOP = 0x10;
	private final static int MSG_STATE_17 = 0x11;
	private final static int MSG_UPDATE_GPS = 0x21;
	
	/**
	 * The square area is w by w, the video is 16:9 across the full width, and the map takes the
	 * remaining height. For example, w=1080 and h=1920 give a 1080x1080 square, a 1080x607 video
	 * (integer division of 9720/16) and a 1080x840 map.
	 */
	private void layoutPortrait(int w, int h) {
		mapContainer.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams rp = squareLayout.getLayoutParams();
		rp.width = w;
		rp.height = w;
		ViewGroup.LayoutParams lp = videoView.getLayoutParams();
		lp.width = w;
		lp.height = w * 9 / 16;
		ViewGroup.LayoutParams lp2 = mapContainer.getLayoutParams();
		lp2.width = w;
		lp2.height = h - rp.height;
	}
	/**
	 * The map is hidden and the square fills the screen. The video keeps its 16:9 height from the
	 * width, so w=1920 gives a height of 1080.
	 */
	private void layoutLandscape(int w, int h) {
		mapContainer.setVisibility(View.GONE);
		ViewGroup.LayoutParams rp = squareLayout.getLayoutParams();
		rp.width = w;
		rp.height = h;
		ViewGroup.LayoutParams lp = videoView.getLayoutParams();
		lp.width = w;
		lp.height = w * 9 / 16;
	}
	/**
	 * Start path: player.start() runs before startRecordFromStream. A negative response is treated
	 * as failure. On success, a jpg is captured that shares the same timestamp as the mp4. The
	 * button is marked selected before the result is known and stays selected on failure; it is
	 * also cleared later by MSG_RECORD_STOP when the player reports that recording stopped.
	 */
	private void toggleRecording() {
		if (player != null) {
			if (player.isRecording()) {
				// stop record
				player.stopRecordFromStream();
				recordButton.setSelected(false);
			} else if (!player.isRecording()) {
				player.start();
				//start record
				recordButton.setSelected(true);
				String date = FormatUtils.formatCurrentTime("yyyy-MM-dd-HH-mm-ss");
				File recFile = new File (AppFileManager.getInstance().getVideoDirectory(), "vr" + date + ".mp4");
				File snapFile = new File (AppFileManager.getInstance().getPhotoPath(), "pc" + date + ".jpg");
				int rsp = player.startRecordFromStream(-1, 12000, recFile.getAbsolutePath());
				if (rsp < 0) {
					Logger.showSingleToast(this, getString(R.string.play_record_fail));
				} else {
					player.captureInStream(snapFile.getAbsolutePath());
					Logger.showSingleToast(this, getString(R.string.play_record_saved));
				}
			}
		}
	}
	
	/**
	 * The saved toast is shown before the capture is requested. The finished path is reported
	 * later through onCaptureFinishCallback.
	 */
	private void takeSnapshot() {
		if (player != null) {
			Logger.showSingleToast(this, getString(R.string.play_snapshot_saved));
			File pictureFile = new File(AppFileManager.getInstance().getPhotoPath(), "pc" + FormatUtils.formatCurrentTime("yyyy-MM-dd-HH-mm-ss") + ".jpg"); 
			player.captureInStream(pictureFile.getAbsolutePath());
		}
	}
	
	/**
	 * An open stream is closed through LiveCloseTask behind a silent dialog; otherwise the screen
	 * just finishes.
	 */
	private void stopAndExit() {
		if (player != null && player.isCurrentOpenFile()) {
			progressDialog.runSilently(new LiveCloseTask(this));
		} else {
			finish();
		}
	}
	
	/**
	 * Visible controls go with a normal window and hidden controls with full screen, so the two
	 * states always flip together.
	 */
	private void toggleControls() {
		if (controlsLayout.getVisibility() == View.VISIBLE) {
			controlsLayout.setVisibility(View.GONE);
			WindowUtils.setFullScreen(this);
		} else {
			controlsLayout.setVisibility(View.VISIBLE);
			WindowUtils.clearFullScreen(this);
		}
	}
	
	@Override
	protected void init() {
		squareLayout = findRelativeLayout(R.id.full_square);
		findClickableButton(R.id.back);
		controlsLayout = findRelativeLayout(R.id.controls_layout_desc);
		videoView = (VideoView) findViewById(R.id.full_videoview);
		videoView.setOnClickListener(this);
		buttonLayout = findLinearLayout(R.id.buttons_layout_desc);
		recordButton = findClickableButton(R.id.full_record);
		snapshotButton = findClickableButton(R.id.full_snapshot);
		mapContainer = findRelativeLayout(R.id.map_container);
		// mapManager must already exist here, which is why onCreate creates and initializes it
		// before calling init.
		mapView = mapManager.getView();
		mapContainer.addView(mapView);
		// The screen starts with the controls hidden and in full screen, which matches the pairing
		// in toggleControls.
		controlsLayout.setVisibility(View.GONE);
		WindowUtils.setFullScreen(this);
		// Nothing is opened here; playback starts from onSurfaceTextureAvailable.
		videoView.setSurfaceTextureListener(this);
		progressDialog = new TransparentWaitDialog(this);
		progressDialog.setCancelable(false);
	}
    @Override
    protected void onMessage(Message msg) {
    	super.onMessage(msg);
    	switch (msg.what) {
    	case MSG_CLOSE:
    		progressDialog.dismiss();
    		finish();
    		break;
    	case MSG_PLAY_BEGIN:
    		progressDialog.dismiss();
    		break;
		case MSG_PLAY_FAILED:
			Logger.showSingleToast(this, getString(R.string.play_failed));
			progressDialog.dismiss();
			break;
		case MSG_PLAY_END:
			progressDialog.dismiss();
			stopAndExit();
			break;
		case MSG_RECORD_STOP:
			recordButton.setSelected(false);
			Logger.showSingleToast(this, getString(R.string.play_record_finish));
			break;
		case MSG_UPDATE_GPS: {
			// Pending ticks are removed before the next one is scheduled, so only one GPS tick is
			// ever queued, even when onResume posts another.
			handler.removeMessages(MSG_UPDATE_GPS);
			updateGpsTrack();
			handler.sendEmptyMessageDelayed(MSG_UPDATE_GPS, 1000L);
			break;
		}
    	}
    }

	/**
	 * Uses the same lock as onSubtitleCallback, which writes lastLocation. The previous marker is
	 * removed before the new one is added, so at most one track marker stays on the map. Nothing
	 * is drawn while the map is hidden or when the fix is not a valid GPS point.
	 */
	private void updateGpsTrack() {
		synchronized (this) {
			if (mapContainer.getVisibility() != View.VISIBLE) {
				// map is hidden in landscape, nothing to draw
				
			} else {
				if (lastLocation != null && lastLocation.isAvailableGPSPoint()) {
					if (trackOverlay != null) {
						mapManager.removeMarker(trackOverlay);
					}
					trackOverlay = mapManager.addDefaultMarker(lastLocation.getLatLng(), false);
					mapManager.drawLocation(lastLocation);
				}
			}
		}
	}
	@Override
	protected void initViews() {
	}

	/**
	 * A disconnect closes the stream and leaves the screen, but only when a stream is open.
	 */
	public void onCarDeviceDisconnected() {
		if (player != null && player.isCurrentOpenFile()) {
			player.closeFile();
			System.out.println("close live");
			finish();
		}
	}

	public void onCarDeviceConnected() {
	}

	/**
	 * Unlike a disconnect, a lost connection closes the stream but keeps the screen open.
	 */
	public void onCarDeviceConnectionLost() {
		if (player != null && player.isCurrentOpenFile()) {
			player.closeFile();
			System.out.println("close live");
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only hides visible controls; a second one stops and exits.
		if (controlsLayout.getVisibility() == View.VISIBLE) {
			controlsLayout.setVisibility(View.GONE);
		} else {
			stopAndExit();
		}
	}

	@Override
	public void onBeginPlay() {
		handler.sendEmptyMessage(MSG_PLAY_BEGIN);
	}

	@Override
	public void onCaptureFinishCallback(String path) {
		MediaScanUtil.scanFile(path, this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.full_videoview:
			toggleControls();
			break;
		case R.id.full_snapshot:
			takeSnapshot();
			break;
		case R.id.full_record:
			toggleRecording();
			break;
		
		case R.id.back:
			stopAndExit();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.logDebug(TAG, "widthdp = " + newConfig.screenWidthDp + ", heightdp = " + newConfig.screenHeightDp 
				);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The layout is recomputed from the current display metrics on each orientation change.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			layoutPortrait(dm.widthPixels,  dm.heightPixels);
		} else {
			layoutLandscape(dm.widthPixels, dm.heightPixels);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_live_fullscreen);
		Intent intent = this.getIntent();
		if (intent != null) {
			// -1 marks a missing extra, which falls back to the stored "player_decode_mode"
			// preference, with a default of 1.
			int mode = intent.getIntExtra("play_live_decode_mode", -1);
			if (mode == -1) {
				decodeMode = PreferenceStoreHolder.getInstance(this).getInt("player_decode_mode", 1);
			} else {
				decodeMode = mode;
			}
		}
		mapManager = new ProjectionHelper(this, null);
		mapManager.init();
		init();
		initViews();
		// The Player needs videoView, so it has to be created after init.
		player = new Player(this, videoView);
		player.init();
		player.setDropFrameCount(15);
		player.setCacheFrameCount(3);
		player.setDecodeMode(decodeMode);
		player.setStreamCallback(this);
		player.setMediaPlayListener(this);
		player.setMediaCallback(this);
		player.enableAdjustPts(true);
		player.enableDispatch(false);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		// The initial layout is chosen from pixel sizes: a wider display is treated as landscape,
		// and a square display as portrait.
		if (dm.widthPixels > dm.heightPixels) {
			layoutLandscape(dm.widthPixels, dm.heightPixels);
		} else {
			layoutPortrait(dm.widthPixels, dm.heightPixels);
		}
	}

	@Override
	protected void onDestroy() {
		if (player != null && player.isCurrentOpenFile()) {
			player.closeFile();
		}
		super.onDestroy();
	}

	@Override
	public void onEndPlay() {
		handler.sendEmptyMessage(MSG_PLAY_END);
	}

	@Override
	protected void onPause() {
		// Stops the GPS loop while paused; onResume starts it again.
		handler.removeMessages(MSG_UPDATE_GPS);
		super.onPause();
	}

	@Override
	public void onPlay(long pos, long dur) {
	}

	@Override
	public void onPlayFailed() {
		handler.sendEmptyMessage(MSG_PLAY_FAILED);
	}

	@Override
	public void onRecordStopCallback(String path) {
		handler.sendEmptyMessage(MSG_RECORD_STOP);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessage(MSG_UPDATE_GPS);
	}

	@Override
	public void onSubtitleCallback(int trackIndex, String subtitle) {
		Logger.logDebug(TAG, "subtitle = " + subtitle);
		synchronized (this) {
			// Each subtitle line replaces the stored location, and only the newest fix is kept for
			// the next tick.
			lastLocation = TLocation.parseGPRMC2Location(subtitle);
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture arg0, int arg1, int arg2) {
		// The screen is kept on, and the stream is opened in the background through LiveOpenTask.
		if (player != null) {
			WindowUtils.keepScreenOn(this);
			progressDialog.runSilently(new LiveOpenTask(this));
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
		// Returning false tells TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1, int arg2) {
		
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture arg0) {
		
	}

	@Override
	public void onAudioCallback(byte[] data) {
		
	}

	@Override
	public void onYuvVideoCallback(byte[] rawY, byte[] rawU, byte[] rawV,
			int width, int height) {
		
	}

}
