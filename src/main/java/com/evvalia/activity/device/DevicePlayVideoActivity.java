/*
 * Plays a list of device recordings one at a time over RTSP into a texture-backed video view, with
 * progress, recording, snapshot and a GPS track map beside the video. Player callbacks post
 * message codes to the shared handler, and onMessage applies them to the views. Subtitle callbacks
 * carry GPRMC sentences that are parsed into trackSegments under a lock on the activity. A
 * self-rescheduling MSG_REFRESH_TRACK message redraws those segments each second. The layout
 * switches between a square video area with the map panel below it and a full-screen video,
 * depending on orientation.
 */
package com.evvalia.activity.device;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvalia.activity.app.XploreDeviceActivity;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.map.ProjectionHelper;
import com.evvalia.manager.map.TLocation;
import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.player.Player;
import com.evvalia.player.view.VideoView;
import com.evvalia.tools.MediaScanUtil;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.tools.util.WindowUtils;
import com.evvalia.xiangpai.R;
import com.cyvetec.sdk.CbbFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class DevicePlayVideoActivity extends XploreDeviceActivity
        implements TextureView.SurfaceTextureListener, Player.MediaCallback, Player.MediaPlayListener, Player.StreamCallback{
    
    
    
    /**
     * Created and configured in init; each file is opened through openFile, and the methods below
     * treat a null player as no playback.
     */
    Player player = null;
    private VideoView videoView = null;
    private View overlayView = null;

    private RelativeLayout squareLayout = null;
    private TextView fileNameText = null;
    
    /**
     * Holds CbbFile items from the launching intent, each cast when read; currentFileIndex is the
     * position of the next file openNextFile will open.
     */
    private List fileList = null;
    private int currentFileIndex = 0;
    

    private RelativeLayout controlPanel = null;
    private RelativeLayout listPanel = null;
    private ProjectionHelper mapTrackManager = null;
    
    
    private View mapView = null;
    
    /**
     * Codes posted from player callbacks and worker paths and handled in onMessage;
     * MSG_RESERVED_769 has no case there.
     */
    private static final int MSG_BEGIN_PLAY = 17;
    private static final int MSG_UPDATE_PROGRESS = 18;
    private static final int MSG_END_PLAY = 19;
    private static final int MSG_PLAY_FAILED = 20;
    
    
    private static final int MSG_REFRESH_TRACK = 276;
    private static final int MSG_SET_FILE_NAME = 277;
    private static final int MSG_FINISH = 533;
    private static final int MSG_RECORD_STOPPED = 768;
    private static final int MSG_RESERVED_769 = 769;
    private static final int MSG_OPEN_LOADING = 1025;
    private static final int MSG_CLOSE_LOADING = 1026;
    
    Button rewindButton = null;
    private Button playButton = null;
    private Button forwardButton = null;
    private TextView currentTimeText = null;
    private TextView totalTimeText = null;
    private SeekBar progressBar = null;
    private Button recordButton = null;
    
    private TransparentWaitDialog loadingDialog = null;
    
    /**
     * Landscape layout: the map panel is hidden and the video area fills the screen, e.g. width
     * 1920 gives a video height of 1920 * 9 / 16 = 1080.
     */
    private void hideMap(int width, int height){
        WindowUtils.setFullScreen(this);
        this.listPanel.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = this.squareLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        
        ViewGroup.LayoutParams video_lp = this.videoView.getLayoutParams();
        video_lp.width = width;
        video_lp.height = width * 9 / 16;

    }
    /**
     * Portrait layout: the video area is a square as wide as the screen and the map panel takes
     * the rest. For 1080 x 2340, the square is 1080 x 1080, the video height is 607 (integer
     * division of 9720 by 16) and the map is 2340 - 1080 = 1260 tall.
     */
    private void showMap(int max_width, int max_height){
        WindowUtils.clearFullScreen(this);
        this.listPanel.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = this.squareLayout.getLayoutParams();
        layoutParams.width = max_width;
        layoutParams.height = max_width;
        
        ViewGroup.LayoutParams video_lp = this.videoView.getLayoutParams();
        video_lp.width = max_width;
        // 16:9
        video_lp.height = max_width * 9 / 16;
        
        ViewGroup.LayoutParams map_layout = this.listPanel.getLayoutParams();
        map_layout.width = max_width;
        map_layout.height = max_height - layoutParams.height;
    }
    
    /**
     * Only the first accepted GPS fix opens a segment; every later fix is appended to the last
     * one. A seek or a clear sets the flag again, so the next fix opens a new segment.
     */
    boolean firstSegment = true;
    /**
     * Each inner list is one segment of TLocation points, written by onSubtitleCallback and read
     * by drawTrackPoints; both hold the lock on this activity.
     */
    private List trackSegments = new ArrayList();
    private TLocation lastLocation = null;
    /**
     * Takes the same lock as onSubtitleCallback, so a segment is not appended to while it is being
     * drawn.
     */
    private void refreshTrackOverlay(){
        synchronized (this) {
            drawTrackPoints();
        }
    }
    
    /**
     * Draws nothing while the map panel is hidden (landscape) or before any fix has arrived.
     * Otherwise it clears the map, adds each non-empty segment as a route, then centres on the
     * newest point of the last segment.
     */
    private void drawTrackPoints(){
        if (this.listPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        if (trackSegments.size() <= 0) {
            return;
        }
        mapTrackManager.clearMap();
        Iterator iterator = trackSegments.iterator();
        while (iterator.hasNext()) {
            List segList = (List) iterator.next();
            if (segList != null && segList.size() > 0) {
                mapTrackManager.addRoute(segList);
            }
        }
        
        List segList = (List) trackSegments.get(trackSegments.size() - 1);
        if (segList != null && segList.size() != 0) {
            mapTrackManager.animateTo((TLocation) segList.get(segList.size() - 1));
        }
    }
    
    private void bindViews(){
        // The buttons are wired by view id to the listener classes below, so the field names do
        // not have to match the ids or listener names.
        this.rewindButton = (Button)overlayView.findViewById(R.id.playinfo_pause_btn);
        this.playButton = (Button)overlayView.findViewById(R.id.playinfo_change_play);
        this.forwardButton = (Button)overlayView.findViewById(R.id.playinfo_prv_btn);
        this.currentTimeText = (TextView)overlayView.findViewById(R.id.playinfo_begin_time_label);
        this.totalTimeText = (TextView)overlayView.findViewById(R.id.playinfo_end_time_label);
        this.progressBar = (SeekBar)overlayView.findViewById(R.id.playinfo_playtime_seekbar);
        
        this.rewindButton.setOnClickListener(new VideoPlayPauseListener(this));
        this.playButton.setOnClickListener(new VideoRewindListener(this));
        this.forwardButton.setOnClickListener(new VideoForwardListener(this));
        this.progressBar.setOnSeekBarChangeListener(new VideoSeekListener(this));
    }
    
    /**
     * Returns false without side effects when there is no list or every file has been used. For
     * example, with 3 files and index 2, the third file is opened and the index becomes 3, so the
     * next call returns false.
     */
    final boolean openNextFile(){
        int file_count = 0;
        if (fileList == null || (file_count = fileList.size()) == 0 ) return false;
        
        if (currentFileIndex >= file_count) return false;
        
        CarDeviceManager devManager = CarDeviceManager.getInstance();
        // A connected FTP session is aborted before the stream is opened.
        if (devManager.isConnected()) {
            devManager.stopTransfer();
        }
        
        // Starts the once-a-second track redraw chain, and posts the file name, through the
        // handler so the view work runs in onMessage.
        handler.sendEmptyMessage(MSG_REFRESH_TRACK);
        CbbFile xploreFile = (CbbFile) fileList.get(currentFileIndex);
        
        Message.obtain(handler, MSG_SET_FILE_NAME, xploreFile.fileShowName).sendToTarget();
        
        String filePath = devManager.getRtspUrl(xploreFile);
        // Advanced before the open, so a file that fails to open is not retried by the next call.
        currentFileIndex++;
        if (player.openFile(filePath) < 0) {
            handler.sendEmptyMessage(MSG_PLAY_FAILED);
            return false;
        }
        return true;
    }
    
    /**
     * The close work runs in VideoCloseTask under the wait dialog.
     */
    private void exitPlayback(){

        loadingDialog.runWithDialog(new VideoCloseTask(this));
    }
    
    
    /**
     * A second press while recording stops the recording. Otherwise playback is started and an MP4
     * plus a JPEG with the same timestamp are written to the video directory. The button's
     * selected state follows the record call's return code: a negative result leaves it
     * unselected.
     */
    private void toggleRecording(){
        if (player == null) {
            return;
        }
        if (player.isRecording()) {
            player.stopRecordFromStream();
            recordButton.setSelected(false);
            return;
        }
        if (!player.isRecording()) {
            player.start();
            final String curDate = FormatUtils.formatCurrentTime("yyyy-MM-dd-HH-mm-ss");
            final File mp4File = new File(AppFileManager.getInstance().getVideoDirectory(), "vr" + curDate + ".mp4");
            final File jpgFile = new File(AppFileManager.getInstance().getVideoDirectory(), "pc" + curDate + ".jpg");
            final int recordRet = player.startRecordFromStream(-1L, 12000L, mp4File.getAbsolutePath());
            player.captureInStream(jpgFile.getAbsolutePath());
            if (recordRet < 0) {
                recordButton.setSelected(false);
                Logger.showSingleToast(this, getString(R.string.app_error_record));
            } else {
                recordButton.setSelected(true);
                Logger.showSingleToast(this, getString(R.string.app_start_recording));
            }
        }
    }
    
    /**
     * Writes a timestamped JPEG into the photo path; a negative return from captureInStream counts
     * as failure.
     */
    private void captureSnapshot(){
        if (player == null) {
            return;
        }
        final String curDate = FormatUtils.formatCurrentTime("yyyy-MM-dd-HH-mm-ss");
        final File file = new File(AppFileManager.getInstance().getPhotoPath(), "pc" + curDate + ".jpg");
        final int captureRet = player.captureInStream(file.getAbsolutePath());
        if (captureRet >= 0) {
            Logger.showSingleToast(this, getString(R.string.app_pic_saved));
        } else {
            Logger.showSingleToast(this, getString(R.string.app_error_pic));
        }
    }
    
    private void toggleControls(){
        if (controlPanel.getVisibility() == View.VISIBLE) {
            controlPanel.setVisibility(View.GONE);
        } else {
            controlPanel.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Truncates to whole seconds: 125000 ms gives 125 s, which is "02:05". Minutes are not wrapped
     * into hours, so 6000000 ms gives "100:00".
     */
    private String formatTime(int millis){
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }
    @Override
    protected void init(){
        super.init();

        this.squareLayout = this.findRelativeLayout(R.id.square_info_layout);
        this.controlPanel = this.findRelativeLayout(R.id.playinfo_control_layout);
        this.listPanel = this.findRelativeLayout(R.id.playinfo_track_map_layout);
        this.videoView = (VideoView) this.findClickableView(R.id.playinfo_video_view);
        // The video gets the full screen width and a 16:9 height before the player is bound to the
        // view.
        DisplayMetrics display = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams videoParams = this.videoView.getLayoutParams();
        videoParams.width = display.widthPixels;
        videoParams.height = videoParams.width * 9 /16;
        
        this.player = new Player(this, this.videoView);
        this.player.init();
        this.player.setVolume(0);
        this.player.setDropFrameCount(5);
        this.player.setCacheFrameCount(3);
        
        // The decode mode comes from the stored preference, with 1 when none has been saved.
        int decodeMode = PreferenceStoreHolder.getInstance(this).getInt("player_decode_mode", 1);
        player.setDecodeMode(decodeMode);
        
        this.player.setMediaPlayListener(this);
        this.player.setStreamCallback(this);
        this.player.setMediaCallback(this);
        
        this.videoView.setSurfaceTextureListener(this);
        
        this.player.enableAdjustPts(true);
        this.player.enableDispatch(false);
        
        this.overlayView = findViewById(R.id.playinfo_panel);
        this.fileNameText = this.findTextView(R.id.playinfo_filename_text_view);
        
        bindViews();
        
        // mapTrackManager must already exist here, which is why onCreate builds it before calling
        // init.
        this.mapView = this.mapTrackManager.getView();
        
        this.listPanel.addView(mapView);
        this.recordButton = this.findClickableButton(R.id.cap_record_btn);
        this.findClickableButton(R.id.cap_photo_btn);
    }
    
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case MSG_BEGIN_PLAY:{
                this.loadingDialog.dismiss();
            }break;
            
            case MSG_UPDATE_PROGRESS:{
                this.currentTimeText.setText(formatTime(msg.arg1));
                this.totalTimeText.setText(formatTime(msg.arg2));
                // Progress is a percentage of the total: 30000 ms of 120000 ms sets the bar to 25.
                this.progressBar.setProgress(msg.arg1 * 100 / msg.arg2);
            }break;
            
            case MSG_END_PLAY:{
                exitPlayback();
            }break;
            
            case MSG_PLAY_FAILED:{
                Logger.showSingleToast(this, getString(R.string.app_play_video_fail));
                this.loadingDialog.dismiss();
                exitPlayback();
            }break;
            
            case MSG_REFRESH_TRACK:{
                // Removing any queued copy first keeps a single repeating chain, even though
                // openNextFile posts the code again for each new file.
                this.handler.removeMessages(MSG_REFRESH_TRACK);
                refreshTrackOverlay();
                handler.sendEmptyMessageDelayed(MSG_REFRESH_TRACK, 1000L);
            }break;
            
            case MSG_SET_FILE_NAME:{
                this.fileNameText.setText((String) msg.obj);
            }break;
            
            case MSG_FINISH:{
                this.finish();
            }break;
            
            // Posted from onRecordStopCallback so the record button is reset on the handler's
            // side.
            case MSG_RECORD_STOPPED:{
                this.recordButton.setSelected(false);
                Logger.showSingleToast(this, getString(R.string.app_stop_recording));
            }break;
            
            case MSG_OPEN_LOADING:{
                this.loadingDialog.show();
            }break;
            
            case MSG_CLOSE_LOADING:{
                this.loadingDialog.dismiss();
            }break;
            
            default:
                break;
        }
    }
    
    @Override
    public void showProgress() {
        // When called while a stream is open, that stream is closed and the wait dialog is
        // dismissed through the handler.
        if (player != null && this.player.isCurrentOpenFile()) {
            this.player.closeFile();
            this.handler.sendEmptyMessage(MSG_CLOSE_LOADING);
        }
    }
    
    @Override
    public void refreshList() {
        
    }
    
    @Override
    public void onAudioCallback(byte[] buf) {
        
    }
    @Override
    public void onBackPressed() {
        // When the controls are showing, the first back press only hides them; a press with them
        // hidden leaves playback.
        if (this.controlPanel.getVisibility() == View.VISIBLE) {
            this.controlPanel.setVisibility(View.GONE);
        } else {
            exitPlayback();
        }
    }
    

    @Override
    public void onBeginPlay() {
        handler.sendEmptyMessage(MSG_BEGIN_PLAY);
    }
    
    @Override
    public void onCaptureFinishCallback(String imgPath) {
        MediaScanUtil.scanFile(imgPath, this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playinfo_back_btn:{
                exitPlayback();
            }break;
            
            case R.id.playinfo_video_view:{
                toggleControls();
            }break;
            
            case R.id.cap_record_btn:{
                toggleRecording();
                
            }break;
            
            case R.id.cap_photo_btn:{
                captureSnapshot();
            }break;
            
            default:
                
                break;
        }
    }
    @Override
    @SuppressLint("NewApi")
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation changes are handled here rather than by recreating the activity, so the
        // layout is recomputed from the new display size.
        super.onConfigurationChanged(newConfig);
        Logger.logDebug("device play video", "widthdp = " + newConfig.screenWidthDp + ", heightdp = " + newConfig.screenHeightDp);
        final DisplayMetrics display = getResources().getDisplayMetrics();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showMap(display.widthPixels, display.heightPixels);
        } else {
            this.hideMap(display.widthPixels, display.heightPixels);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_device_play_video);
        
        findClickableButton(R.id.playinfo_back_btn);
        
        
        // Built before init, because init adds the map's view to the panel.
        this.mapTrackManager = new ProjectionHelper(this, null);
        mapTrackManager.init();


        this.mapTrackManager.setZoom(15.0f);

        // Not cancelable, so the user cannot dismiss it while a playback task is running.
        loadingDialog = new TransparentWaitDialog(this);
        loadingDialog.setCancelable(false);
        init();
        
        

        this.initViews();
        if (this.getIntent() != null) {
            // The playlist and the start position are read after init. At this point only fields
            // are set; nothing is opened yet.
            this.fileList = (List) this.getIntent().getParcelableArrayListExtra("device_video_list");
            this.currentFileIndex = this.getIntent().getIntExtra("device_video_list_position", 0);
        }
        
        final DisplayMetrics display = getResources().getDisplayMetrics();
        
        // Picks the starting layout from the display's aspect, with wider-than-tall counted as
        // landscape.
        if (display.widthPixels > display.heightPixels) {
            this.hideMap(display.widthPixels, display.heightPixels);
        } else {
            showMap(display.widthPixels, display.heightPixels);
        }
    }
    
    @Override
    protected void onDestroy() {
        // Pending refreshes are removed before the map is released and nulled, so a queued redraw
        // cannot reach the released map.
        this.handler.removeMessages(MSG_REFRESH_TRACK);
        if (mapTrackManager != null) {
            mapTrackManager.release();
            mapTrackManager = null;
        }
        super.onDestroy();
    }
    @Override
    public void onEndPlay() {
        handler.sendEmptyMessage(MSG_END_PLAY);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen while a stream is open closes it and ends the activity instead of
        // keeping playback in the background.
        if (player != null && this.player.isCurrentOpenFile()) {
            this.player.closeFile();
            loadingDialog.dismiss();
            this.finish();
        }
    }
    
    @Override
    public void onPlay(long curTime, long totalTime) {
        // Both times are narrowed to int for the message arguments.
        Message.obtain(handler, MSG_UPDATE_PROGRESS, (int) curTime, (int) totalTime).sendToTarget();
    }
    @Override
    public void onPlayFailed() {
        handler.sendEmptyMessage(MSG_PLAY_FAILED);
    }
    @Override
    public void onRecordStopCallback(String recordPath) {
        handler.sendEmptyMessage(MSG_RECORD_STOPPED);
    }
    
    /**
     * Each subtitle line is treated as a GPRMC sentence. Lines that are empty, unparsable, not a
     * valid fix, or rejected when compared with the previous accepted fix are dropped before any
     * list is touched.
     */
    @Override
    public void onSubtitleCallback(int ch, String content) {
        Logger.logDebug("PlayVideo", "onSubtitleCallback, subtitle = " + content);
        if (content == null || content.length() == 0) {
            return;
        }
        TLocation tLocation = TLocation.parseGPRMC2Location(content);
        
        if (tLocation == null) {
            return;
        }
        if (!tLocation.isAvailableGPSPoint()) {
            return;
        }
        if (!tLocation.isAvaiableGPSPointWithLastPoint(lastLocation)) {
            return;
        }
        lastLocation = tLocation;
        synchronized (this) {
            // More than 10 segments discards the whole track and starts a new first segment.
            if (trackSegments.size() > 10) {
                trackSegments.clear();
                firstSegment = true;
            }
            if (this.firstSegment) {
                firstSegment = false;
                List list = new ArrayList();
                list.add(tLocation);
                trackSegments.add(list);
                
            } else {
                List list = (List) trackSegments.get(trackSegments.size() - 1);
                list.add(tLocation);
            }    
        }  
    }
    
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Playback setup waits until the surface exists and then runs VideoInitTask through the
        // dialog without showing it; any exception it throws is only printed.
        if (player != null) {
            try {
                loadingDialog.runSilently(new VideoInitTask(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        
    }
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        
    }
    @Override
    public void onYuvVideoCallback(byte[] yData, byte[] uData, byte[] vData,
            int width, int height) {
        
    }
}
