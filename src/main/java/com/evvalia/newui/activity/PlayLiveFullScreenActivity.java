/*
 * Plays a device's live video stream full screen, records short clips from it and captures still
 * pictures. onCreate picks the decode mode and builds the static views, onResume builds a new
 * Player and PlayerView and registers for surface events, and surfaceCreated binds the codec to
 * the surface and opens the device's live path behind a wait dialog. Player callbacks post message
 * codes to mHandler, and handleMessage turns them into toasts or dismisses the dialog. onPause
 * releases the player, codec and view, so each resume starts from fresh objects.
 */
package com.evvalia.newui.activity;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_setting.WRControlManager;
import com.evvalia.manager.cardevice.CarDevice;
import com.evvalia.player.Player;
import com.evvalia.player.PlayerView;
import com.evvalia.tools.TWindowManager;
import com.evvalia.tools.activitytools.TNormalFragmentActivity;
import com.evvalia.tools.ttools.StringTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.xiangpai.R;

@TargetApi(13)
public class PlayLiveFullScreenActivity extends TNormalFragmentActivity implements Player.MediaPlayListener,
		SurfaceHolder.Callback, Player.StreamCallback, Player.MediaCallback {
	private static final String TAG = "PlayLiveFullScreenActivity";

	/**
	 * Message codes sent through mHandler and matched in handleMessage.
	 */
	private static final int MSG_OPEN_LIVE_FAILED = 1;
	private static final int MSG_OPEN_BEGIN_PLAY = 2;
	private static final int MSG_RECORD_FINISH = 16;
	private static final int MSG_TAKE_PICTURE_FINISH = 17;

	private String mPath = "rtsp://192.168.42.1/live";
	/**
	 * Created in onResume and set to null in onPause, so every use checks for null first.
	 */
	private Player mPlayer = null;

	private RelativeLayout mPlayerViewLayout = null;
	private PlayerView mPlayerView = null;
	private RelativeLayout mHiddenLayout = null;
	/**
	 * Comes from the intent extra when one is given, otherwise from the stored
	 * "player_decode_mode" setting with a default of 1.
	 */
	private int mDecodeMode = 0;
	private Button mRecordButton = null;
	private TransparentWaitDialog mWaitDialog = null;

	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_OPEN_LIVE_FAILED:
			TLog.Toast(this, getString(R.string.open_live_failed));
			break;
		case MSG_RECORD_FINISH:
			TLog.Toast(this, getString(R.string.record_finish));
			break;
		case MSG_OPEN_BEGIN_PLAY:
			mWaitDialog.dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_play_live_full_screen);

		if (null != getIntent()) {
			// -1 marks a missing extra, which sends the code to the stored setting.
			int mode = getIntent().getIntExtra("play_live_decode_mode", -1);
			if (mode == -1) {
				mDecodeMode = WRControlManager.getInstance(this).getInt("player_decode_mode", 1);
			} else {
				mDecodeMode = mode;
			}
		}

		setupViews();
		setListeners();
		
		if (null == CarDevice.getInstance()) {
			TLog.Toast(this, getString(R.string.no_device_connected));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The player and its view are rebuilt on each resume because onPause discards both.
		mPlayerView = new PlayerView(this);
		mPlayer = new Player(this, mPlayerView);
		mPlayer.init();
		// A volume of 0.0f mutes the live audio.
		mPlayer.setAudioVolume(0.0f);
		mPlayer.setDecodeMode(mDecodeMode);
		mPlayer.setStreamCallback(this);
		mPlayer.enableAdjustPts(true);
		mPlayer.enableDispatch(false);

		mPlayerViewLayout.addView(mPlayerView);

		// The surface callback leads to surfaceCreated, which opens the stream, so the player must
		// already exist when it is added.
		mPlayerView.getSurface().getHolder().addCallback(this);

		if (null != getIntent() && -1 == getIntent().getIntExtra("play_live_decode_mode", -1)) {
			mDecodeMode = WRControlManager.getInstance(this).getInt("player_decode_mode", 1);
		}

		mPlayer.setMediaPlayListener(this);
		mPlayerView.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		// The codec is released here because the surface callback is removed below, before the
		// view is detached.
		if (mPlayer != null) {
			mPlayer.closeFile();
			mPlayer.destoryMediaCodec();
			mPlayer = null;
		}
		mPlayerView.removeAllViews();
		mPlayerView.getSurface().getHolder().removeCallback(this);
		mPlayerViewLayout.removeView(mPlayerView);

		// Undoes the keep-screen-on flag set in surfaceCreated.
		TWindowManager.unkeepScreenLightOn(this);

		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void setupViews() {
		findButtonAndSetListenerThis(R.id.back_button);

		mPlayerViewLayout = (RelativeLayout) findViewById(R.id.activity_play_live_playerview_layout);
		mHiddenLayout = findRelativeLayout(R.id.activity_play_live_hidden_layout);
		mRecordButton = findButtonAndSetListenerThis(R.id.activity_play_live_record_button);
		findButtonAndSetListenerThis(R.id.activity_play_live_capture_button);

		// The controls start hidden alongside full-screen mode, and onClickLivePlayerView toggles
		// the two together.
		mHiddenLayout.setVisibility(View.GONE);

		TWindowManager.fullScreen(this);
		mWaitDialog = new TransparentWaitDialog(this);
		mWaitDialog.setCancelable(false);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		TLog.d(TAG, "widthdp = " + newConfig.screenWidthDp + ", heightdp = " + newConfig.screenHeightDp);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		// Both orientations pass the current pixel width and height to the player view.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mPlayerView.updateScreenSize(dm.widthPixels, dm.heightPixels);
		} else {
			mPlayerView.updateScreenSize(dm.widthPixels, dm.heightPixels);
		}
	}

	/**
	 * Starts a clip only when no recording is running; the clip and its photo share one timestamp,
	 * so they pair up as stamp_lr.mp4 and stamp_cp.jpg.
	 */
	private void onClickRecordButton() {
		if (null != mPlayer && !mPlayer.isRecording()) {

			mPlayer.start();

			String commonFileName = StringTools.getCurrentTimeWithFormat("yyyy-MM-dd-HH-mm-ss");
			String saveFileName = AppFileManager.getInstance().getVideoRootPath() + "/" + commonFileName
					+ "_lr.mp4";
			String captureFileName = AppFileManager.getInstance().getPhotoRootPath()
					+ "/" + commonFileName + "_cp.jpg";
			// The stop position is 12000 ms past the current playback position.
			int ret = mPlayer.startRecordFromStream(-1L, mPlayer.getCurrentPosition() + 12000L, saveFileName);
			// A negative result means the recording did not start, and then no picture is taken.
			if (ret < 0) {
				TLog.Toast(this, getString(R.string.record_failed));
			} else {
				mPlayer.captureInStream(captureFileName);
				TLog.Toast(this, getString(R.string.start_record_10s_video));
			}
		}
	}

	private void onClickCaptureButton() {
		if (null != mPlayer) {
			TLog.Toast(this, getString(R.string.capting_picture));
			String commonFileName = StringTools.getCurrentTimeWithFormat("yyyy-MM-dd-HH-mm-ss");
			String captureFileName = AppFileManager.getInstance().getPhotoRootPath()
					+ "/" + commonFileName + "_cp.jpg";
			mPlayer.captureInStream(captureFileName);
		}
	}

	@Override
	public void onClick(View v) {
		// The player view is made in code rather than found by id, so it is matched by identity
		// before the id switch.
		if (v == mPlayerView) {
			onClickLivePlayerView();
		} else {
			switch (v.getId()) {
			case R.id.back_button:
				finish();
				break;
			case R.id.activity_play_live_record_button:
				onClickRecordButton();
				break;
			case R.id.activity_play_live_capture_button:
				onClickCaptureButton();
				break;
			}
		}
	}

	private void onClickLivePlayerView() {
		// Showing the controls leaves full-screen mode, and hiding them returns to it.
		if (mHiddenLayout.getVisibility() == View.VISIBLE) {
			mHiddenLayout.setVisibility(View.GONE);
			TWindowManager.fullScreen(this);
		} else {
			mHiddenLayout.setVisibility(View.VISIBLE);
			TWindowManager.unfullScreen(this);
		}
	}

	@Override
	public void onPlay(long now_position, long total) {
	}

	@Override
	public void onBeginPlay() {
	}

	@Override
	public void onEndPlay() {
	}

	@Override
	public void onPlayFailed() {
		// Sends a message instead of showing the toast directly, and handleMessage shows it.
		mHandler.sendEmptyMessage(MSG_OPEN_LIVE_FAILED);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mPlayer != null) {
			try {
				// Releases any codec left from an earlier surface before binding one to this
				// surface.
				mPlayer.destoryMediaCodec();
				mPlayer.initMediaCodec(holder.getSurface());
				TWindowManager.keepScreenLightOn(this);
				// The dialog cannot be cancelled, so the user waits while the stream opens.
				mWaitDialog.showWhileRun(new Runnable() {
					@Override
					public void run() {
						if (null == CarDevice.getInstance()) {
							mHandler.sendEmptyMessage(MSG_OPEN_LIVE_FAILED);
						} else {
							// drop the FTP session before opening the live stream
							if (CarDevice.getInstance().isFtpConnecnted()) {
								CarDevice.getInstance().disConnectFtp();
								try {
									// Pauses for 500 ms after dropping the FTP session before the
									// stream is opened.
									Thread.sleep(500);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							mPath = CarDevice.getInstance().getLivePath();
							// Reads mPlayer once, because onPause may set it to null while this
							// runs; a null player gives 0, which is not treated as a failure.
							Player player = mPlayer;
							int ret = null == player ? 0 : player.openFile(mPath, true);
							if (ret < 0) {
								mHandler.sendEmptyMessage(MSG_OPEN_LIVE_FAILED);
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mPlayer != null) {
			// surfaceCreated builds a new codec when the surface comes back.
			mPlayer.destoryMediaCodec();
		}
	}

	@Override
	public void onRecordStopCallback(String recordFilePath) {
		// Only the finish toast is shown; the file path is not used.
		mHandler.sendEmptyMessage(MSG_RECORD_FINISH);
	}

	@Override
	public void onCaptureFinishCallback(String photoFilePath) {
	}

	@Override
	public void onYuvVideoCallback(byte[] y_data, byte[] u_data, byte[] v_data, int width, int height) {
	}

	@Override
	public void onAudioCallback(byte[] buffer) {
	}

	@Override
	public void onSubtitleCallback(int num, String data) {
		TLog.d(TAG, "subtitle = " + data);
	}

}
