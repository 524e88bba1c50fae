/*
 * Camera home page that shows either a no-device panel or a connected panel with a live preview,
 * based on whether ApWifiManager's active device reports itself available. A Player built in
 * initViews draws into the VideoView and reports play, record and capture events back to this
 * fragment. Most of those callbacks only post handler messages, and dispatchMessage does the
 * dialog, control and record-button work. Clicks route through onClick, and actions that need the
 * device call checkConnection first. While the player has a file open, moving to another screen
 * goes through a Camera task on progressDialog instead of opening the activity directly.
 */
package com.evvalia.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.evvalia.activity.app.LocalFileActivity;
import com.evvalia.activity.app.WifiManagerActivity;
import com.evvalia.activity.device.DeviceFileActivity;
import com.evvalia.activity.device.DevicePlayLiveActivity;
import com.evvalia.activity.device.DeviceSettingActivity;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.player.Player;
import com.evvalia.player.Player.MediaPlayListener;
import com.evvalia.player.Player.StreamCallback;
import com.evvalia.player.view.VideoView;
import com.evvalia.tools.MediaScanUtil;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.tviews.ConnectingDialog;
import com.evvalia.xiangpai.R;

import java.io.File;

public class HomePageCameraFragment extends DeviceFragment implements RefreshableView, MediaPlayListener, StreamCallback {

    /**
     * Handler message codes; dispatchMessage decides what each does, and a code it has no case for
     * has no effect there.
     */
    private static final int MSG_SHOW_PROGRESS = 1;
    private static final int MSG_DISMISS_PROGRESS = 2;
    private static final int MSG_HIDE_CONTROLS = 16;
    private static final int MSG_SHOW_CONTROLS = 17;
    private static final int MSG_RESET_PLAYER = 32;
    private static final int MSG_PLAY_FAILED = 33;
    private static final int MSG_RECORD_STOPPED = 48;
    private static final int MSG_STOP_PLAYBACK = 49;

    /**
     * noDeviceView and connectedView are kept in opposite visibility by onResume,
     * refreshConnectionState and checkConnection.
     */
    private View noDeviceView = null;
    private View connectedView = null;
    private TextView ssidText = null;
    private Button recordButton = null;

    private Button toolbarButton = null;
    private ImageView panelImage = null;
    private Button liveButton = null;

    private TransparentWaitDialog progressDialog = null;
    private AlertView alertDialog = null;
    private ConnectingDialog wifiDialog = null;

    /**
     * Set in initViews; takePhotoOrRecord uses it directly, so initViews must run before clicks
     * arrive.
     */
    Player player = null;
    private VideoView videoView = null;

    /**
     * Answers false, so this page does its own per-action check through checkConnection.
     */
    @Override
    protected boolean shouldCheckDevice() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        noDeviceView = findView(R.id.camera_no_device);
        connectedView = findView(R.id.camera_has_device);
        int width = 0;
        int height = 0;
        {
            View view = findView(R.id.device_connected_area);
            // keep the preview area at 16:9 across the full screen width
            width = getResources().getDisplayMetrics().widthPixels;
            // For example, a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 in integer division,
            // dropping the half pixel.
            height =  width * 9 / 16;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
        }
        videoView = (VideoView)findView(R.id.video_view);
        videoView.setOnClickListener(this);
        panelImage = (ImageView)findView(R.id.panel_image);
        toolbarButton = (Button)findView(R.id.toolbar_button);
        toolbarButton.setOnClickListener(this);
        liveButton = (Button) findView(R.id.live_button);
        liveButton.setOnClickListener(this);
        ssidText = (TextView) findView(R.id.ssid_text);

        bindClickable(R.id.wifi_button_connected);
        bindClickable(R.id.setting_button_connected);
        bindClickable(R.id.local_button);
        recordButton = (Button)bindClickable(R.id.button_record);
        bindClickable(R.id.files_button);
        bindClickable(R.id.wifi_button_no_device);

        {
            // The player reports to this fragment through both MediaPlayListener and
            // StreamCallback, so the on... callbacks below come from it.
            player = new Player(getActivity(), videoView);
            player.init();
            player.setDropFrameCount(15);
            player.setMediaPlayListener(this);
            player.setStreamCallback(this);
            player.enableAdjustPts(true);
            player.enableDispatch(false);
            player.setDecodeMode(1);
        }

        progressDialog = new TransparentWaitDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    /**
     * Finds a view and sets this fragment as its click listener. An id that is not in the layout
     * yields null with no listener set, and the caller's cast passes that null through.
     */
    private View bindClickable(int id) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * Shows the SSID and the connected panel when the active device is available, and otherwise
     * the unconnected text and the no-device panel; refreshConnectionState runs the same update
     * outside the lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        ConnectDevice device = ApWifiManager.getInstance().getActiveDevice();
        if (device != null && device.isAvailableDevice()) {
            ssidText.setText(device.ssid);
            noDeviceView.setVisibility(View.GONE);
            connectedView.setVisibility(View.VISIBLE);
        } else {
            ssidText.setText(getString(R.string.wifi_unconnected));
            noDeviceView.setVisibility(View.VISIBLE);
            connectedView.setVisibility(View.GONE);
        }
    }

    public void refreshConnectionState() {
        ConnectDevice device = ApWifiManager.getInstance().getActiveDevice();
        if (device != null && device.isAvailableDevice()) {
            ssidText.setText(device.ssid);
            noDeviceView.setVisibility(View.GONE);
            connectedView.setVisibility(View.VISIBLE);
        } else {
            ssidText.setText(getString(R.string.wifi_unconnected));
            noDeviceView.setVisibility(View.VISIBLE);
            connectedView.setVisibility(View.GONE);
        }
    }

    /**
     * Super runs first for every message. Player callbacks post here rather than touching views
     * themselves, so all view and dialog changes for them happen in this switch.
     */
    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch(msg.what) {
            case MSG_SHOW_PROGRESS:{
                progressDialog.show();
                break;
            }
            case MSG_DISMISS_PROGRESS:{
                progressDialog.dismiss();
                break;
            }
            case MSG_HIDE_CONTROLS:{
                hideControls();
                break;
            }
            case MSG_SHOW_CONTROLS:{
                showControls();
                break;
            }
            case MSG_RESET_PLAYER:{
                reloadPlayer();
                break;
            }
            case MSG_RECORD_STOPPED:{
                Logger.showSingleToast(getActivity(), getString(R.string.record_stopped));
                recordButton.setSelected(false);
                break;
            }
            case MSG_PLAY_FAILED:{
                Logger.showSingleToast(getActivity(), getString(R.string.play_failed));
                reloadPlayer();
                break;
            }
        }
    }

    /**
     * Hides the panel image too, which toggleControls never touches.
     */
    private void hideControls() {
        panelImage.setVisibility(View.GONE);
        toolbarButton.setVisibility(View.GONE);
        ssidText.setVisibility(View.GONE);
        liveButton.setVisibility(View.GONE);
    }

    /**
     * Also clears the record button's selected state; stopPlayback posts this after closing the
     * file.
     */
    private void showControls() {
        panelImage.setVisibility(View.VISIBLE);
        toolbarButton.setVisibility(View.VISIBLE);
        ssidText.setVisibility(View.VISIBLE);
        liveButton.setVisibility(View.VISIBLE);
        recordButton.setSelected(false);
    }

    /**
     * Reloads through CameraCloseFileTask with runWithDialog, whereas the navigation paths use
     * runSilently.
     */
    private void reloadPlayer() {
        progressDialog.runWithDialog(new CameraCloseFileTask(this));
    }

    /**
     * Super handles the click first; ids without a case are ignored here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.video_view : {
                toggleControls();
                break;
            }
            case R.id.live_button: {
                openLive();
                break;
            }
            case R.id.wifi_button_connected: {
                showConnectionDialog();
                break;
            }
            case R.id.wifi_button_no_device: {
                openWifiSettings();
                break;
            }
            case R.id.setting_button_connected: {
                openDeviceSettings();
                break;
            }
            case R.id.button_record: {
                toggleRecording();
                break;
            }
            case R.id.toolbar_button: {
                takePhotoOrRecord();
                break;
            }
            case R.id.local_button: {
                openLocalFiles();
                break;
            }
            case R.id.files_button: {
                openDeviceFiles();
                break;
            }
        }
    }

    /**
     * Needs a connected device. With a file open on the player, CameraOpenDeviceSettingTask takes
     * over through progressDialog; otherwise the activity opens directly. openDeviceFiles,
     * openWifiSettings, openLocalFiles and openLive follow the same split, each with its own task.
     */
    private void openDeviceSettings() {
        if (checkConnection() < 0) {
            return;
        }
        if (player != null && player.isCurrentOpenFile()) {
            progressDialog.runSilently(new CameraOpenDeviceSettingTask(this));
        } else {
            openActivity(DeviceSettingActivity.class);
        }
    }

    private void openDeviceFiles() {
        if (checkConnection() < 0) {
            return;
        }
        if (player != null && player.isCurrentOpenFile()) {
            progressDialog.runSilently(new CameraOpenDeviceFileTask(this));
        } else {
            openActivity(DeviceFileActivity.class);
        }
    }

    /**
     * Builds a fresh AlertView on each call and keeps it in alertDialog. With an available device
     * it shows the SSID and a disconnect button answered by CameraPositionListener; otherwise it
     * shows only a cancel button and no listener.
     */
    private void showConnectionDialog() {
        ConnectDevice device = ApWifiManager.getInstance().getActiveDevice();
        if (device != null && device.isAvailableDevice()) {
            alertDialog = new AlertView(getString(R.string.wifi_current_connected), device.ssid, getString(R.string.text_cancel), null,
                    new String[]{getString(R.string.disconnect_device)}, getActivity(), AlertView.Style.Alert, new CameraPositionListener(this));
        } else {
            alertDialog = new AlertView(getString(R.string.wifi_unconnected), null, getString(R.string.text_cancel), null, null,
                    getActivity(), AlertView.Style.Alert, null);
        }
        alertDialog.show();
    }

    /**
     * Returns 0 when the active device is available and -1 otherwise, and callers test for a
     * negative result. It also brings the two panels in line with the state, changing visibility
     * only where it differs, and toasts when there is no device.
     */
    private int checkConnection() {
        ConnectDevice device = ApWifiManager.getInstance().getActiveDevice();
        boolean connected = false;
        if (device != null && device.isAvailableDevice()) {
            if (connectedView.getVisibility() != View.VISIBLE) {
                connectedView.setVisibility(View.VISIBLE);
            }
            if (noDeviceView.getVisibility() == View.VISIBLE) {
                noDeviceView.setVisibility(View.GONE);
            }
            connected = true;
        } else {
            if (connectedView.getVisibility() == View.VISIBLE) {
                connectedView.setVisibility(View.GONE);
            }
            if (noDeviceView.getVisibility() != View.VISIBLE) {
                noDeviceView.setVisibility(View.VISIBLE);
            }
            Logger.showSingleToast(getActivity(), getString(R.string.wifi_unconnected));
        }
        return connected ? 0 : -1;
    }

    /**
     * There is no connection check here, so the no-device panel's wifi button can reach the wifi
     * screen.
     */
    final void openWifiSettings() {
        if (player != null && player.isCurrentOpenFile()) {
            progressDialog.runSilently(new CameraOpenWifiSettingTask(this));
        } else {
            openActivity(WifiManagerActivity.class);
        }
    }

    /**
     * Needs a connected device and an open file. If a recording is running it is stopped;
     * otherwise a still is captured to the photo path and recording starts into the video
     * directory.
     */
    private void toggleRecording() {
        if (checkConnection() < 0) {
            return;
        }
        if (player != null && player.isCurrentOpenFile()) {
            if(player.isRecording()) {
                player.stopRecordFromStream();
                Logger.showSingleToast(getActivity(), getString(R.string.record_stopped));
                recordButton.setSelected(false);
            } else {
                // Both names come from the same time pattern in separate calls, so they share a
                // stamp only when built within the same second.
                File pictureFile = new File(AppFileManager.getInstance().getPhotoPath(),
                        FormatUtils.formatCurrentTime("yyyyMMddhhmmss") + ".jpg");
                File recordFile = new File(AppFileManager.getInstance().getVideoDirectory(),
                        FormatUtils.formatCurrentTime("yyyyMMddhhmmss") + ".mp4");

                player.captureInStream(pictureFile.getAbsolutePath());
                // A negative return means recording did not start; the button's selected state is
                // set to match either way.
                int ret = player.startRecordFromStream(-1L, 12000L, recordFile.getAbsolutePath());
                if (ret < 0) {
                    Logger.showSingleToast(getActivity(), getString(R.string.play_failed_record));
                    recordButton.setSelected(false);
                } else {
                    Logger.showSingleToast(getActivity(), getString(R.string.recording_in_progress));
                    recordButton.setSelected(true);
                }
            }
        } else {
            // Reached when connected but no file is open, so there is no stream to record.
            Logger.showSingleToast(getActivity(), getString(R.string.play_failed_unconnected));
        }
    }

    /**
     * Opens local files without a connection check, through CameraOpenLocalFileTask when a file is
     * open.
     */
    private void openLocalFiles() {
        if (player != null && player.isCurrentOpenFile()) {
            progressDialog.runSilently(new CameraOpenLocalFileTask(this));
        } else {
            openActivity(LocalFileActivity.class);
        }
    }

    /**
     * Uses toolbarButton's visibility as the current state and flips the live button, SSID text
     * and toolbar together; panelImage and the record button are left as they are.
     */
    private void toggleControls() {
        if (toolbarButton.getVisibility() == View.VISIBLE) {
            liveButton.setVisibility(View.GONE);
            ssidText.setVisibility(View.GONE);
            toolbarButton.setVisibility(View.GONE);
        } else {
            liveButton.setVisibility(View.VISIBLE);
            ssidText.setVisibility(View.VISIBLE);
            toolbarButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the stream after the connection check. With a file open, CameraCloseTask runs
     * through runWithDialog; otherwise CameraOpenFileTask runs through runSilently. player is used
     * directly, relying on initViews.
     */
    private void takePhotoOrRecord() {
        if (checkConnection() < 0) {
            return;
        }
        if (player.isCurrentOpenFile()) {
            progressDialog.runWithDialog(new CameraCloseTask(this));
        } else {
            progressDialog.runSilently(new CameraOpenFileTask(this));
        }
    }

    private void openLive() {
        if (checkConnection() < 0) {
            return;
        }
        if (player != null && player.isCurrentOpenFile()) {
            progressDialog.runSilently(new CameraOpenLiveTask(this));
        } else {
            openActivity(DevicePlayLiveActivity.class);
        }
    }

    /**
     * The RefreshableView showProgress entry posts MSG_DISMISS_PROGRESS and closes any open file
     * on the player.
     */
    @Override
    public void showProgress() {
        handler.sendEmptyMessage(HomePageCameraFragment.MSG_DISMISS_PROGRESS);
        if (player != null && player.isCurrentOpenFile()) {
            player.closeFile();
        }
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void refreshList() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflateView(inflater, container, savedInstanceState, R.layout.fragment_camera);
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * True when there is no player or it has no file open; the same test gates the task paths
     * above.
     */
    public boolean isPlayerIdle() {
        return player == null || !player.isCurrentOpenFile();
    }

    /**
     * Closes any open file, then posts MSG_SHOW_CONTROLS so the controls return and the record
     * button clears.
     */
    public void stopPlayback() {
        if (player != null && player.isCurrentOpenFile()) {
            player.closeFile();
        }
        handler.sendEmptyMessage(HomePageCameraFragment.MSG_SHOW_CONTROLS);
    }

    /**
     * Called by HomePageAcitvity while this page shows; empty, like XploreDeviceActivity's.
     */
    public void onHomeKeyPressed() {
    }

    public void onScreenOn() {
    }

    public void onScreenOff() {
    }

    /**
     * Messages are handled in the order sent, so the wait dialog is dismissed before the controls
     * hide.
     */
    @Override
    public void onBeginPlay() {
        handler.sendEmptyMessage(HomePageCameraFragment.MSG_DISMISS_PROGRESS);
        handler.sendEmptyMessage(HomePageCameraFragment.MSG_HIDE_CONTROLS);
    }

    /**
     * Playback end is handled as a reset through reloadPlayer.
     */
    @Override
    public void onEndPlay() {
        handler.sendEmptyMessage(HomePageCameraFragment.MSG_RESET_PLAYER);
    }

    @Override
    public void onPlay(long pts, long duration) {
    }

    /**
     * Posts the failure toast message and a player reset for dispatchMessage.
     */
    @Override
    public void onPlayFailed() {
        handler.sendEmptyMessage(HomePageCameraFragment.MSG_PLAY_FAILED);
        handler.sendEmptyMessage(HomePageCameraFragment.MSG_RESET_PLAYER);
    }

    /**
     * Only the message is posted; the file name is not used.
     */
    @Override
    public void onRecordStopCallback(String recordFilename) {
        handler.sendEmptyMessage(HomePageCameraFragment.MSG_RECORD_STOPPED);
    }

    /**
     * Runs directly rather than through the handler, handing the captured file to MediaScanUtil
     * with the activity.
     */
    @Override
    public void onCaptureFinishCallback(String captureFilename) {
        MediaScanUtil.scanFile(captureFilename, getActivity());
    }

}
