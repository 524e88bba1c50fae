/*
 * Plays clips from a connected car device as an RTSP stream inside a Player, and in portrait draws
 * the clip's GPS route on a map. The intent supplies the clip list and the starting index. When
 * the player surface is created, surfaceCreated reopens the stream through loadVideoSync, which
 * first drops the device FTP link. Player callbacks are turned into handler messages, so the time
 * labels, seek bar, title and route drawing change inside handleMessage. Leaving goes through
 * finishSafe, which closes the stream and reconnects FTP before the activity finishes.
 */
package com.evvalia.newui.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_setting.WRControlManager;
import com.evvalia.manager.cardevice.CarDevice;
import com.evvalia.manager.map.MapManager;
import com.evvalia.manager.map.TLocation;
import com.evvalia.player.Player;
import com.evvalia.player.PlayerView;
import com.evvalia.tools.ttools.StringTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.xiangpai.R;
import com.cyvetec.sdk.CbbFile;

import java.util.List;

/**
 * Acts as the player's play and stream listener and as the surface callback, so playback is
 * rebuilt each time the video surface is created.
 */
public class DevicePlayVideoActivity extends XPloreDeviceActivity implements Player.MediaPlayListener,
    SurfaceHolder.Callback, Player.StreamCallback {

    /**
     * Message codes sent to mHandler and handled in handleMessage; player callbacks and background
     * runnables post them instead of touching views.
     */
    private static final int MSG_VIDEO_PLAY_BEGIN = 17;
    private static final int MSG_VIDEO_PLAY_PLAYING = 18;
    private static final int MSG_VIDEO_PLAY_END = 19;
    private static final int MSG_VIDEO_PLAY_FAILED = 20;
    private static final int MSG_GET_GPS_LINE_LOOP = 0x114;
    private static final int MSG_UPDATE_TITLE = 0x115;
    private static final int MSG_FINISH = 0x215;
    private static final int MSG_RECORD_FINISH = 0x300;
    private static final int MSG_TAKE_PICTURE_FINISH = 0x301;
    private static final int MSG_ADD_GPS_POINT = 1;
    private static final int MSG_ADD_GPS_LINE = 2;
    private static final int MSG_CLEAR_MAP = 3;

    private Player mPlayer = null;
    private PlayerView mPlayerView = null;
    private View mVideoController = null;
    private TextView mTitleTextView = null;

    private List<CbbFile> mVideoList = null;
    /**
     * Index of the next clip to open; loadVideoSync reads it and then increments it, so after
     * opening it points one past the playing clip.
     */
    private int mCurrentPosition = 0;
    /**
     * Volatile because it is set inside runnables handed to the wait dialog and read from other
     * callbacks; it tells surfaceCreated and finishSafe whether a stream must be closed.
     */
    private volatile boolean mStreamOpened = false;

    private RelativeLayout mHiddenLayout = null;
    private RelativeLayout mMapLayout = null;
    private MapManager mMapManager = null;
    private View mMapView = null;
    /**
     * Route points for the clip, replaced on every loadVideoSync; updateGPS draws a prefix of it
     * sized by mVideoProgress.
     */
    private List<TLocation> mGPSList = null;
    /**
     * Play position as a 0..100 percentage, written by onPlay and read by the GPS loop.
     */
    private int mVideoProgress = 0;

    private Button mPlayButton = null;
    private Button mSeekPrevButton = null;
    private Button mSeekNextButton = null;
    private TextView mCurrentTimeTextView = null;
    private TextView mTotalTimeTextView = null;
    private SeekBar mVideoSeekBar = null;

    private Button mRecordButton = null;

    private TransparentWaitDialog mWaitDialog = null;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case MSG_VIDEO_PLAY_PLAYING:
                mCurrentTimeTextView.setText(formatMillisecond(msg.arg1));
                mTotalTimeTextView.setText(formatMillisecond(msg.arg2));
                // Seek bar runs 0..100 here; arg2 is the total duration and a zero total leaves
                // the bar as is. Example: 30000 of 120000 ms gives 25.
                if (msg.arg2 != 0) {
                    mVideoSeekBar.setProgress(msg.arg1 * 100 / msg.arg2);
                }
                break;

            case MSG_VIDEO_PLAY_BEGIN:
                break;
            case MSG_VIDEO_PLAY_END:
                finish();
                break;
            case MSG_VIDEO_PLAY_FAILED:
                TLog.Toast(this, getString(R.string.open_file_stream_failed));
                finish();
                break;
            case MSG_FINISH:
                finish();
                break;
            case MSG_UPDATE_TITLE:
                mTitleTextView.setText((String) msg.obj);
                break;
            case MSG_RECORD_FINISH:
                TLog.Toast(this, getString(R.string.record_finish));
                break;
            case MSG_ADD_GPS_LINE:
                // The posted list is drawn as given, with no prefix taken from mVideoProgress.
                addGPSLineToMap((List<TLocation>) msg.obj);
                break;
            case MSG_CLEAR_MAP:
                mMapManager.clearMap();
                break;
            case MSG_GET_GPS_LINE_LOOP:
                // Clearing pending copies before rescheduling keeps a single loop alive, even when
                // loadVideoSync starts it again for a reopened clip.
                mHandler.removeMessages(MSG_GET_GPS_LINE_LOOP);
                updateGPS();
                // Reposts itself every 1000 ms until onDestroy removes it.
                mHandler.sendEmptyMessageDelayed(MSG_GET_GPS_LINE_LOOP, 1000);
                break;
        }
    }

    /**
     * Minutes are not wrapped into hours. Examples: 125000 ms gives "02:05", and 3725000 ms gives
     * "62:05".
     */
    private String formatMillisecond(int millisecond) {
        int nSecond = millisecond / 1000;
        int nMinute = nSecond / 60;
        nSecond = nSecond % 60;

        return String.format("%02d:%02d", nMinute, nSecond);
    }

    private void updateGPS() {
        if (mGPSList == null || mGPSList.size() == 0) {
            return;
        }

        // Maps the percentage onto the route. Example: 101 points at 50% gives index 50, and
        // subList(0, 50) draws the first 50 points; at 0% the list is empty and nothing is drawn.
        int index = (mGPSList.size() - 1) * mVideoProgress / 100;
        if (index >= 0 && index < mGPSList.size()) {
            List<TLocation> list = mGPSList.subList(0, index);
            addGPSLineToMap(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_play_video_layout);
        findButtonAndSetListenerThis(R.id.back_button);

        // The map manager must exist before setupViews, which takes its map view and adds it to
        // the map layout.
        mMapManager = new MapManager(this, null);
        mMapManager.init();
        mMapManager.setZoom(15.0f);
        mWaitDialog = new TransparentWaitDialog(this);
        mWaitDialog.setCancelable(false);

        setupViews();
        setListeners();

        if (getIntent() != null) {
            // The list and position are read after setupViews, so loading waits for surfaceCreated
            // and does not start here.
            mVideoList = getIntent().getParcelableArrayListExtra("device_video_list");
            mCurrentPosition = getIntent().getIntExtra("device_video_list_position", 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the GPS redraw loop before the map it draws on is released.
        mHandler.removeMessages(MSG_GET_GPS_LINE_LOOP);
        if (mMapManager != null) {
            mMapManager.uninit();
            mMapManager = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mPlayer != null) {
            // Only pauses the player; the stream stays open and a recreated surface reopens it.
            mPlayer.pause();
        }
    }

    private void addGPSLineToMap(List<TLocation> list) {
        // In landscape the map layout is hidden, so route updates are skipped.
        if (mMapLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }

        // Centers on the last point of the list, then clears and redraws the whole polyline, so
        // each call replaces the previous line.
        mMapManager.updateToLocation(list.get(list.size() - 1));
        mMapManager.clearMap();
        mMapManager.drawLines(list);
    }

    @SuppressLint("NewApi")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        TLog.d("device play video", "widthdp = " + newConfig.screenWidthDp + ", heightdp = "
            + newConfig.screenHeightDp);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Portrait keeps a 16:9 video box across the screen width; for example, 1080 px wide gives
        // 607 px high. The map is shown below it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPlayerView.updateScreenSize(dm.widthPixels, dm.heightPixels);
            ViewGroup.LayoutParams lp = mPlayerView.getLayoutParams();
            lp.width = dm.widthPixels;
            lp.height = lp.width * 9 / 16;
            // This second call replaces the size set above, passing 5/2 of the screen height.
            mPlayerView.updateScreenSize(dm.widthPixels, dm.heightPixels * 5 / 2);

            mMapLayout.setVisibility(View.VISIBLE);
            mMapView.setVisibility(View.VISIBLE);
        } else {
            mMapLayout.setVisibility(View.GONE);
            mMapView.setVisibility(View.GONE);

            mPlayerView.updateScreenSize(dm.widthPixels, dm.heightPixels);
            ViewGroup.LayoutParams lp = mPlayerView.getLayoutParams();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        mHiddenLayout = findRelativeLayout(R.id.activity_device_play_video_hidden_layout);
        mMapLayout = findRelativeLayout(R.id.activity_device_play_video_map_layout);
        mPlayerView =
            (PlayerView) findViewAndSetListenerThis(R.id.activity_device_play_video_video_playerview);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sets the initial 16:9 height from the screen width; onConfigurationChanged redoes this
        // on rotation.
        ViewGroup.LayoutParams lp = mPlayerView.getLayoutParams();
        lp.width = dm.widthPixels;
        lp.height = lp.width * 9 / 16;
        mPlayer = new Player(this, mPlayerView);
        mPlayer.init();
        // Decode mode comes from the stored setting, with 1 used when none is saved.
        int mode =
            WRControlManager.getInstance(this).getInt("player_decode_mode", 1);
        mPlayer.setDecodeMode(mode);
        mPlayer.setMediaPlayListener(this);
        mPlayer.setStreamCallback(this);
        // Registering for surface events is what triggers the first stream load in surfaceCreated.
        mPlayerView.getSurface().getHolder().addCallback(this);
        mPlayer.enableAdjustPts(true);
        mPlayer.enableDispatch(false);

        mVideoController = findViewById(R.id.activity_device_play_video_controller_layout);
        mTitleTextView = findTextView(R.id.activity_device_play_video_title_textview);

        initVideoControllViews();

        mMapView = mMapManager.getMapView();
        mMapLayout.addView(mMapView);

        mRecordButton = findButtonAndSetListenerThis(R.id.activity_device_play_video_record_button);
        findButtonAndSetListenerThis(R.id.activity_device_play_video_capture_button);
    }

    private void initVideoControllViews() {
        mPlayButton =
            (Button) mVideoController.findViewById(R.id.player_mediacontroller_play_button);
        mSeekPrevButton =
            (Button) mVideoController.findViewById(R.id.player_mediacontroller_prev_button);
        mSeekNextButton =
            (Button) mVideoController.findViewById(R.id.player_mediacontroller_next_button);
        mCurrentTimeTextView =
            (TextView) mVideoController.findViewById(R.id.player_mediacontroller_time_current);
        mTotalTimeTextView =
            (TextView) mVideoController.findViewById(R.id.player_mediacontroller_time_total);
        mVideoSeekBar = (SeekBar) mVideoController.findViewById(R.id.player_mediacontroller_progress);

        mPlayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    if (mPlayer.isRecording()) {
                        TLog.Toast(DevicePlayVideoActivity.this,
                            DevicePlayVideoActivity.this.getString(R.string.recording));
                    } else {

                        if (mPlayer.isPlaying()) {
                            mPlayer.pause();
                            // The selected state marks the paused look of the play button, and it
                            // is cleared again on resume.
                            mPlayButton.setSelected(true);
                        } else {
                            mPlayer.start();
                            mPlayButton.setSelected(false);
                        }
                    }
                }
            }
        });

        mSeekPrevButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    // While recording, every transport control only shows a toast, so the recorded
                    // span is not disturbed by seeks or pauses.
                    if (mPlayer.isRecording()) {
                        TLog.Toast(DevicePlayVideoActivity.this,
                            DevicePlayVideoActivity.this.getString(R.string.recording));
                    } else {
                        long p = mPlayer.getCurrentPosition() - 50 * 1000; // minus 50s
                        mPlayer.seekTo(p);
                    }
                }
            }
        });

        mSeekNextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    if (mPlayer.isRecording()) {
                        TLog.Toast(DevicePlayVideoActivity.this,
                            DevicePlayVideoActivity.this.getString(R.string.recording));
                    } else {
                        long p = mPlayer.getCurrentPosition() + 50 * 1000; // plus 50s
                        mPlayer.seekTo(p);
                    }
                }
            }
        });

        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null) {
                    if (mPlayer.isRecording()) {
                        TLog.Toast(DevicePlayVideoActivity.this,
                            DevicePlayVideoActivity.this.getString(R.string.recording));
                    } else {
                        // Turns the thumb position into a time. Example: progress 40 of max 100
                        // with a total of 120000 ms seeks to 48000 ms.
                        long total = mPlayer.getDuration();
                        if (total >= 0) {
                            int p =
                                (int) (1.0 * seekBar.getProgress() / seekBar.getMax() * total);
                            mPlayer.seekTo(p);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    /**
     * Runs inside the wait dialog's runnable and returns true only when a stream was opened. It
     * returns false for a null or empty list, a position past the end, or a failed open, and a
     * failed open also posts the message that toasts and finishes.
     */
    private boolean loadVideoSync() {
        boolean ret = false;
        mGPSList = AppFileManager.getInstance().getVideoRoute(null, null);
        if (mVideoList != null && mVideoList.size() != 0 && mCurrentPosition < mVideoList.size()) {
            if (CarDevice.getInstance().isFtpConnecnted()) {
                // The device FTP link is closed while streaming, and finishSafe reconnects it; the
                // 500 ms sleep comes after the disconnect and before the stream is opened.
                CarDevice.getInstance().disConnectFtp();
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mHandler.sendEmptyMessage(MSG_GET_GPS_LINE_LOOP);

            CbbFile cbbFile = mVideoList.get(mCurrentPosition);
            // The title is posted to the handler rather than set here, because views are updated
            // in handleMessage.
            Message.obtain(mHandler, MSG_UPDATE_TITLE, cbbFile.fileShowName).sendToTarget();

            String rtspPath = CarDevice.getInstance().getFileRtspPath(cbbFile);
            // Incremented before opening, so surfaceCreated can decrement it to reopen the same
            // clip.
            ++mCurrentPosition;
            int openRet = mPlayer.openFile(rtspPath, true);
            if (openRet < 0) {
                mHandler.sendEmptyMessage(MSG_VIDEO_PLAY_FAILED);
            } else {
                mStreamOpened = true;
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides the overlay layout, and a second one leaves.
        if (mHiddenLayout.getVisibility() == View.VISIBLE) {
            mHiddenLayout.setVisibility(View.GONE);
        } else {
            finishSafe();
        }
    }

    private void finishSafe() {
        // Closing the stream and reconnecting FTP run inside the wait dialog, and finish is posted
        // only after both have been attempted.
        mWaitDialog.showWhileRun(new Runnable() {

            @Override
            public void run() {
                // The stream is closed whenever it was opened, whether playing or paused.
                if (mPlayer != null && mStreamOpened) {
                    mPlayer.closeFile(true, true);
                }

                try {
                    // A failure to reconnect is only printed, so the activity still finishes.
                    CarDevice.getInstance().connectFtp();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mHandler.sendEmptyMessage(MSG_FINISH);
            }
        });
    }

    private void onClickRecordButton() {
        if (mPlayer != null && !mPlayer.isRecording()) {
            // Playback is resumed before recording, since recording is taken from the live stream.
            mPlayer.start();
            // The video and the still share one timestamp, for example "..._sr.mp4" and
            // "..._cp.jpg", so the pair can be matched.
            String timeFormat = StringTools.getCurrentTimeWithFormat("yyyy-MM-dd-HH-mm-ss");
            String savePath =
                new StringBuilder().append(AppFileManager.getInstance().getVideoRootPath())
                    .append("/").append(timeFormat).append("_sr.mp4").toString();
            String jpgPath =
                new StringBuilder().append(AppFileManager.getInstance().getPhotoRootPath())
                    .append("/").append(timeFormat).append("_cp.jpg").toString();
            int ret =
                mPlayer.startRecordFromStream(-1L, mPlayer.getCurrentPosition() + 12 * 1000, savePath);
            mPlayer.captureInStream(jpgPath);
            if (ret < 0) {
                TLog.Toast(this, getString(R.string.record_failed));
            } else {
                TLog.Toast(this, getString(R.string.start_record_10s_video));
            }
        }
    }

    private void onClickCaptureButton() {
        if (mPlayer != null) {
            TLog.Toast(this, getString(R.string.capting_picture));
            String savePath =
                new StringBuilder().append(AppFileManager.getInstance().getPhotoRootPath())
                    .append("/").append(StringTools.getCurrentTimeWithFormat("yyyy-MM-dd-HH-mm-ss"))
                    .append("_cp.jpg").toString();
            // The capture result arrives later through onCaptureFinishCallback, which takes no
            // action.
            mPlayer.captureInStream(savePath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finishSafe();
                break;
            case R.id.activity_device_play_video_video_playerview:
                onClickPlayerView();
                break;
            case R.id.activity_device_play_video_record_button:
                onClickRecordButton();
                break;
            case R.id.activity_device_play_video_capture_button:
                onClickCaptureButton();
                break;
        }
    }

    private void onClickPlayerView() {
        // A tap on the video toggles the overlay that holds the record and capture buttons.
        if (mHiddenLayout.getVisibility() == View.VISIBLE) {
            mHiddenLayout.setVisibility(View.GONE);
        } else {
            mHiddenLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlay(long now, long total) {
        // Player callback; it only computes values and posts them, and handleMessage updates the
        // views.
        int iNow = (int) now;
        int iTotal = (int) total;
        // Stored as a 0..100 percentage so updateGPS can map it onto the route list; the
        // long-to-int casts hold for clips under about 24 days, and a zero total keeps the last value.
        if (iTotal != 0) {
            mVideoProgress = iNow * 100 / iTotal;
        }
        Message.obtain(mHandler, MSG_VIDEO_PLAY_PLAYING, iNow, iTotal).sendToTarget();
    }

    @Override
    public void onBeginPlay() {
        mHandler.sendEmptyMessage(MSG_VIDEO_PLAY_BEGIN);
    }

    @Override
    public void onEndPlay() {
        // The end of the clip closes the activity through the handler, and no following clip is
        // opened.
        mHandler.sendEmptyMessage(MSG_VIDEO_PLAY_END);
    }

    @Override
    public void onPlayFailed() {
        mHandler.sendEmptyMessage(MSG_VIDEO_PLAY_FAILED);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPlayer != null) {
            try {
                // The codec is bound to the new surface on each creation, so a surface lost and
                // recreated resumes with a fresh decoder.
                mPlayer.destoryMediaCodec();
                mPlayer.initMediaCodec(holder.getSurface());

                mWaitDialog.showWhileRun(new Runnable() {

                    @Override
                    public void run() {
                        // A stream left open from an earlier surface is closed, and the position
                        // is stepped back. Example: position 3 after opening clip 2 becomes 2, so
                        // clip 2 is reopened.
                        if (mStreamOpened) {
                            mPlayer.closeFile(true, true);
                            mStreamOpened = false;
                            --mCurrentPosition;
                        }
                        loadVideoSync();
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
            // Only the decoder is released with the surface, and the stream stays open until
            // surfaceCreated or finishSafe closes it.
            mPlayer.destoryMediaCodec();
        }
    }

    @Override
    public void onRecordStopCallback(String savePath) {
        // The saved path is not used; only a toast confirms that recording ended.
        mHandler.sendEmptyMessage(MSG_RECORD_FINISH);
    }

    @Override
    public void onCaptureFinishCallback(String savePath) {
    }
}
