/*
 * Shows a live video stream from the connected device in an embedded player whose area is sized to
 * the screen width at a 13:16 ratio, with three video-category tabs and a grid of device video
 * files below it. Clicks reach onClick, which dispatches by view id to *Safe wrappers; most
 * wrappers call the base class's autoConnectToOurDevice and either act at once (result >= 0) or
 * let its connected callback act later. The play button opens the stream on a background thread
 * and posts the result back through mHandler, which also carries the overlay show/hide messages
 * and the file list that VideoFileLoader sends into handleMessage. The PlayerView and Player are
 * rebuilt in every onStart, the view is removed in onStop, and the Player is destroyed in
 * uninitTools.
 */
package com.evvalia.newui.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.database.Device;
import com.evvalia.manager.cardevice.CarDevice;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.network.WifiManager;
import com.evvalia.newui.activity.DevicePlayVideoActivity;
import com.evvalia.newui.activity.DeviceSettingActivity;
import com.evvalia.newui.activity.DeviceVideoActivity;
import com.evvalia.newui.activity.PlayLiveFullScreenActivity;
import com.evvalia.newui.activity.WifiManagerActivity;
import com.evvalia.newui.activity.adapter.DeviceLiveFileAdapter;
import com.evvalia.player.Player;
import com.evvalia.player.PlayerView;
import com.evvalia.tools.TWindowManager;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tviews.ConnectDeviceDialog;
import com.evvalia.xiangpai.R;
import com.cyvetec.sdk.CbbFile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * As a Player.MediaPlayListener, only onPlayFailed reacts; the other three callbacks are empty.
 */
public class HomePageXPloreLiveFragment extends DeviceFragment implements Player.MediaPlayListener {
    private static final String TAG = "HomePageLiveFragment";

    /**
     * These codes are the msg.what values switched on in handleMessage.
     */
    private static final int MSG_SHOW_PLAYERVIEW_OP_LAYOUT = 1;
    private static final int MSG_HIDDEN_PLAYERVIEW_OP_LAYOUT = 2;
    private static final int MSG_OPEN_LIVE_STREAM = 3;
    private static final int MSG_OPEN_LIVE_STREAM_FAILED = 4;
    private static final int MSG_OPEN_LIVE_STREAM_SUCCESS = 5;
    private static final int MSG_FILE_LOAD_FINISH = 6;
    private static final int MSG_FILE_THUMB_LOAD_FINISH = 7;

    /**
     * The same values are passed to VideoFileLoader as its parameter, and gotoDeviceFileActivity
     * maps 1, 2 and 3 to the extras 0, 1 and 2.
     */
    private static final int TYPE_NORMAL_VIDEO = 1;
    private static final int TYPE_EVENT_VIDEO = 2;
    private static final int TYPE_MANUAL_VIDEO = 3;

    private Player mPlayer = null;
    private PlayerView mPlayerView = null;
    private RelativeLayout mPlayerViewLayout = null;
    private ImageView mPlayerBbImageView = null;

    /**
     * Re-read from CarDevice on every open rather than kept between opens; the background open in
     * onClickPlayButton also writes it from its worker thread.
     */
    private String mLiveStreamPath = null;
    /**
     * Set and cleared inside the same MSG_OPEN_LIVE_STREAM pass, so it only blocks re-entry while
     * openFile is running.
     */
    private boolean mIsOpeningStream = false;

    private RelativeLayout mPlayerViewOpLayout = null;
    private TextView mDeviceNameTextView = null;
    private Button mPlayerButton = null;

    /**
     * Released through clearDeviceFileLoader, which cancels the task and drops its handler
     * reference.
     */
    private VideoFileLoader mDeviceFileLoader = null;

    private GridView mLiveFileGridView = null;
    private DeviceLiveFileAdapter mGridViewAdapter = null;

    private LinearLayout mNormalVideoLayout = null;
    private LinearLayout mEventVideoLayout = null;
    private LinearLayout mManualVideoLayout = null;

    /**
     * Chooses which tab is highlighted, which list VideoFileLoader fetches and which extra
     * gotoDeviceFileActivity sends; setupViews resets it to normal.
     */
    private int mCurrentType = TYPE_NORMAL_VIDEO;
    /**
     * Holds the last list delivered by MSG_FILE_LOAD_FINISH, which may be null.
     */
    private List<CbbFile> mVideoList = null;

    /**
     * Receives messages sent to mHandler, the same handler that onClickPlayButton and onPlayFailed
     * post their view updates to.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_PLAYERVIEW_OP_LAYOUT:
                mPlayerViewOpLayout.setVisibility(View.VISIBLE);
                break;
            case MSG_HIDDEN_PLAYERVIEW_OP_LAYOUT:
                mPlayerViewOpLayout.setVisibility(View.GONE);
                break;
            case MSG_OPEN_LIVE_STREAM:
                if (!mIsOpeningStream) {
                    // Drops any other queued open requests so that a burst of them leads to one
                    // open.
                    mHandler.removeMessages(MSG_OPEN_LIVE_STREAM);
                    onPlayerPlay();
                    mLiveStreamPath = CarDevice.getInstance().getLivePath();
                    TLog.d(TAG, "mLiveStreamPath = " + mLiveStreamPath);
                    mIsOpeningStream = true;
                    // openFile runs synchronously here; a negative result counts as failure, and
                    // the outcome is reported through a follow-up message rather than handled
                    // inline.
                    int ret = mPlayer.openFile(mLiveStreamPath);
                    if (ret < 0) { // 播放流失败
                        mHandler.sendEmptyMessage(MSG_OPEN_LIVE_STREAM_FAILED);
                    } else {
                        mHandler.sendEmptyMessage(MSG_OPEN_LIVE_STREAM_SUCCESS);
                    }
                    mIsOpeningStream = false;
                }
                break;


            case MSG_OPEN_LIVE_STREAM_FAILED:
                // On failure the user sees a toast, and onPlayerClose brings back the overlay and
                // unselects the play button.
                TLog.Toast(getActivity(), getString(R.string.open_live_failed));
                onPlayerClose();
                break;
            case MSG_OPEN_LIVE_STREAM_SUCCESS:
                // The screen is kept on only after a successful open; the stop branch of
                // onClickPlayButton releases it with unkeepScreenLightOn.
                TWindowManager.keepScreenLightOn(getActivity());
                break;
            case MSG_FILE_LOAD_FINISH:
                // Clearing first makes each load replace the grid instead of appending; with any
                // other mCurrentType the grid stays empty after refresh.
                mGridViewAdapter.clear();
                if (mCurrentType == TYPE_NORMAL_VIDEO || mCurrentType == TYPE_EVENT_VIDEO || mCurrentType == TYPE_MANUAL_VIDEO) {
                    // msg.obj is the list from VideoFileLoader.onPostExecute; it is null when the
                    // fetch threw, so the null check leaves the grid empty.
                    mVideoList = (List<CbbFile>) msg.obj;
                    if(mVideoList!=null) {
                        for (CbbFile video : mVideoList) {
                            mGridViewAdapter.addItem(video);
                        }
                    }
                }
                mGridViewAdapter.refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {
        // Lets the device lock even while another call keeps the screen on.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_live);
        Device device = WifiManager.getInstance().getCurrentDevice();
        // The name is set only if mDeviceNameTextView is already assigned by this point; onStart
        // sets it again.
        if (device != null && mDeviceNameTextView != null) {
            mDeviceNameTextView.setText(device.ssid);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the PlayerView added in onStart; onStart builds a new one, so none survives a view
        // teardown.
        if(mPlayerViewLayout!=null){
            mPlayerViewLayout.removeAllViews();
        }
        mPlayerView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 获取当前设备状态，以及连接状态
     * @return 0成功，小于零失败{@code -1: 当前连接的不是本公司设备，-2:设备初始化中， -3:获取设备状态失败}
     */
    private int getCurrentFileWithCheckStatus() {
        // Codes -1 returns at once, while -2 and -3 fall through to the single return, so
        // getCurrentFile runs only when the status is 0.
        int ret = 0;
        // 检测连接的是否是本公司设备
        ConnectDevice connectDevice = WifiManager.getInstance().getConnectDevice();
        if (connectDevice == null || !ConnectDevice.isOurDevice(
                connectDevice.deviceMac)) {
            ret = -1;
            return ret;
        }

        if (!connectDevice.isAvailableDevice()) {
            // 设备初始化中
            ret = -2;
        } else {
            CarDevice carDevice = CarDevice.getInstance();
            if (carDevice == null) {
                ret = -3;
            } else {
                getCurrentFile();
            }
        }
        return ret;
    }

    /**
     * 获取视频文件列表
     */
    private void getCurrentFile() {
        // Reruns the click handler of the current tab, which reselects it and goes through
        // gotoDeviceFileSafe to the device video screen rather than loading the grid.
        if (mCurrentType == TYPE_NORMAL_VIDEO) {
            onClickNormalVideo();
        } else if (mCurrentType == TYPE_EVENT_VIDEO) {
            onClickEventVideo();
        } else if (mCurrentType == TYPE_MANUAL_VIDEO) {
            onClickManualVideo();
        }
    }

    private void adjustFileList(List<?> list) {
        if (list != null) {
            // Both sizes come from the laid-out grid, so before layout they can be 0.
            int width = mLiveFileGridView.getWidth();
            int height = mLiveFileGridView.getHeight();
            // 5列
            int itemWidth = width / 5;
            int itemHeight = itemWidth;
            // Rounds to the number of square rows that fit: width 500 and height 330 give
            // itemWidth 100 and (int)(3.3 + 0.5) = 3 rows.
            int count = (int) (1.0f * height / itemHeight + 0.5f);
            // 加上更多一个
            count = count * 5 - 1;
            if (list.size() > count) {
                list.subList(0, count);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The device name is read only while the fragment is attached.
        if (isAdded()) {
            Device device = WifiManager.getInstance().getCurrentDevice();
            if (device != null && mDeviceNameTextView != null) {
                mDeviceNameTextView.setText(device.ssid);
            }
        }
        // Each start adds a fresh PlayerView filling the container; onStop removes it, so the
        // container never holds two.
        mPlayerView = new PlayerView(getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPlayerView.setLayoutParams(lp);
        mPlayerViewLayout.addView(mPlayerView);

        int screenWidth= getResources().getDisplayMetrics().widthPixels;
        // Same 13:16 height as the container sized in setupViews: a 1080-pixel width gives 14040 /
        // 16 = 877.
        int height = screenWidth * 13 / 16;
        mPlayerView.updateScreenSize(screenWidth, height);

        // The previous Player is released before being replaced; after uninitTools it is null and
        // this is skipped.
        if (mPlayer != null) {
            mPlayer.destory();
        }
        mPlayer = new Player(getActivity(), mPlayerView);
        mPlayer.setDecodeMode(1);
        // Receives playback callbacks, of which only onPlayFailed does anything.
        mPlayer.setMediaPlayListener(this);
    }

    @Override
    public void onStop() {
        // The file is only closed here when the player is playing; the player is kept, and onStart
        // destroys it before making a new one.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.closeFile();
            onPlayerClose();
        }
        // Pairs with the addView in onStart, so a stop/start cycle does not stack PlayerViews.
        if(mPlayerViewLayout!=null){
            mPlayerViewLayout.removeView(mPlayerView);
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Live fragment should not auto connect on resume
        mAutoConnectOnResume = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Playing state: the overlay and the background image are hidden and the play button shows as
     * selected.
     */
    private void onPlayerPlay() {
        if (mPlayerViewOpLayout != null) {
            mPlayerViewOpLayout.setVisibility(View.GONE);
        }
        if (mPlayerBbImageView != null) {
            mPlayerBbImageView.setVisibility(View.GONE);
        }
        if (mPlayerButton != null) {
            mPlayerButton.setSelected(true);
        }
    }

    /**
     * Stopped state: the overlay returns, but the background image stays hidden, so it is shown
     * neither while playing nor after a stop.
     */
    private void onPlayerClose() {
        if (mPlayerViewOpLayout != null) {
            mPlayerViewOpLayout.setVisibility(View.VISIBLE);
        }
        if (mPlayerBbImageView != null) {
            mPlayerBbImageView.setVisibility(View.GONE);
        }
        if (mPlayerButton != null) {
            mPlayerButton.setSelected(false);
        }
    }

    /**
     * The tab wrappers make no connection check of their own; it happens later in
     * gotoDeviceFileSafe.
     */
    private void onClickNormalVideoSafe() {
        onClickNormalVideo();
    }

    /**
     * cancelAndClear also drops the task's handler reference, so a cancelled load can post
     * nothing; any exception is only printed.
     */
    private void clearDeviceFileLoader() {
        try {
            if (mDeviceFileLoader != null) {
                mDeviceFileLoader.cancelAndClear(true);
                mDeviceFileLoader = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tab handler selects its own layout, deselects the other two, records the type and then
     * opens the device file screen.
     */
    private void onClickNormalVideo() {
        mNormalVideoLayout.setSelected(true);
        mEventVideoLayout.setSelected(false);
        mManualVideoLayout.setSelected(false);
        mCurrentType = TYPE_NORMAL_VIDEO;
        gotoDeviceFileSafe();
    }

    private void onClickEventVideoSafe() {
        onClickEventVideo();
    }

    private void onClickEventVideo() {
        mNormalVideoLayout.setSelected(false);
        mEventVideoLayout.setSelected(true);
        mManualVideoLayout.setSelected(false);
        mCurrentType = TYPE_EVENT_VIDEO;
        gotoDeviceFileSafe();
    }

    private void onClickNormalManualSafe() {
        onClickManualVideo();
    }

    private void onClickManualVideo() {
        mNormalVideoLayout.setSelected(false);
        mEventVideoLayout.setSelected(false);
        mManualVideoLayout.setSelected(true);
        mCurrentType = TYPE_MANUAL_VIDEO;
        gotoDeviceFileSafe();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 停止视频播放
        if (mPlayer != null) {
            mPlayer.closeFile();
            onPlayerClose();
        }
    }

    @Override
    protected boolean initTools() {
        // The base setup runs first; the flag is then cleared again, matching onAttach.
        super.initTools();
        // Live fragment should not auto connect on resume
        mAutoConnectOnResume = false;
        return true;
    }

    @Override
    protected boolean uninitTools() {
        // The Player is destroyed and nulled before the base teardown; the next onStart sees null
        // and only creates a new one.
        if (mPlayer != null) {
            mPlayer.destory();
            mPlayer = null;
        }
        super.uninitTools();
        return true;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Views found through these helpers get this fragment as their click listener, which is
        // how they reach onClick.
        mPlayerViewOpLayout = findRelativeLayoutAndSetListenerThis(R.id.fragment_live_player_op_layout);
        mPlayerButton = findButtonAndSetListenerThis(R.id.fragment_live_play_button);
        findButtonAndSetListenerThis(R.id.fragment_live_full_screen_button);

        RelativeLayout layout = findRelativeLayoutAndSetListenerThis(R.id.fragment_live_playerview_layout);
        // The inner container receives the PlayerView but gets no listener; clicks are taken by
        // its parent layout.
        mPlayerViewLayout = (RelativeLayout) mView
                .findViewById(R.id.fragment_live_playerview_content_layout);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // 13:16 of the width, for example 720 * 13 / 16 = 585 pixels.
        int height=screenWidth*13/16;
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(screenWidth, height);
        }
        // The width and height are written into the layout's existing params object.
        lp.width = screenWidth;
        lp.height = height;

        mPlayerBbImageView = (ImageView) findViewById(R.id.fragment_live_playerview_bg);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayerBbImageView
                .getLayoutParams();
        if (params == null) {
            // The background image uses 9:16 instead, so at 720 wide it is 405 pixels tall,
            // shorter than the 585-pixel player area.
            params = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
        } else {
            params.width = screenWidth;
            params.height = screenWidth * 9 / 16;
        }

        mDeviceNameTextView = (TextView) mView
                .findViewById(R.id.fragment_live_device_name_textview);

        mNormalVideoLayout = findLinearLayoutLayoutAndSetListenerThis(R.id.device_live_file_normal_video_layout);
        mEventVideoLayout = findLinearLayoutLayoutAndSetListenerThis(R.id.device_live_file_event_video_layout);
        mManualVideoLayout = findLinearLayoutLayoutAndSetListenerThis(R.id.device_live_file_normal_manual_layout);

        mLiveFileGridView = (GridView) findViewById(R.id.device_file_gridview);
        // The adapter starts empty; items arrive only through MSG_FILE_LOAD_FINISH.
        mGridViewAdapter = new DeviceLiveFileAdapter(getActivity(), mLiveFileGridView);
        mLiveFileGridView.setAdapter(mGridViewAdapter);

        // The normal-video tab is the default selection whenever the views are set up.
        mNormalVideoLayout.setSelected(true);
        mEventVideoLayout.setSelected(false);
        mManualVideoLayout.setSelected(false);
        mCurrentType = TYPE_NORMAL_VIDEO;
    }

    /**
     * A result of 0 or more means the action runs now; otherwise it is left to the listener's
     * onDeviceConnected.
     */
    private void gotoDeviceFileSafe() {
        if (autoConnectToOurDevice(new ConnectDeviceDialog.OnDeviceConnectedListener() {

            @Override
            public void onDeviceConnected() {
                gotoDeviceFileActivity();
            }
        }) >= 0) {
            gotoDeviceFileActivity();
        }
    }

    /**
     * list and position are final so the anonymous listener can use them after a later connect.
     */
    private void gotoPlayDeviceVideoSafe(final ArrayList<CbbFile> list, final int position) {
        if (autoConnectToOurDevice(new ConnectDeviceDialog.OnDeviceConnectedListener() {
            @Override
            public void onDeviceConnected() {
                gotoPlayDeviceVideo(list, position);
            }
        }) >= 0) {
            gotoPlayDeviceVideo(list, position);
        }
    }

    private void gotoPlayDeviceVideo(ArrayList<CbbFile> list, int position) {
        Intent intent = new Intent(getActivity(), DevicePlayVideoActivity.class);
        // 复制全部文件信息
        intent.putParcelableArrayListExtra("device_video_list", list);
        intent.putExtra("device_video_list_position", position);
        startActivity(intent);
    }

    private void gotoDeviceFileActivity() {
        // Types 1, 2 and 3 map to the extras 0, 1 and 2; any other type starts no activity.
        if (mCurrentType == TYPE_NORMAL_VIDEO) {
            Intent intent = new Intent(getActivity(), DeviceVideoActivity.class);
            intent.putExtra("DEVICE_VIDEO_TYPE", 0);
            startActivity(intent);
        } else if (mCurrentType == TYPE_EVENT_VIDEO) {
            Intent intent = new Intent(getActivity(), DeviceVideoActivity.class);
            intent.putExtra("DEVICE_VIDEO_TYPE", 1);
            startActivity(intent);
        } else if (mCurrentType == TYPE_MANUAL_VIDEO) {
            Intent intent = new Intent(getActivity(), DeviceVideoActivity.class);
            intent.putExtra("DEVICE_VIDEO_TYPE", 2);
            startActivity(intent);
        }
    }

    @Override
    protected void setListeners() {
        // Only the WiFi and settings buttons are wired here; the player buttons and tabs are wired
        // in setupViews.
        findButtonAndSetListenerThis(R.id.fragment_live_wifi_search_button);
        findButtonAndSetListenerThis(R.id.fragment_live_device_setting_button);

        mLiveFileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 最后一项为“更多”，打开设备文件界面
                if (position == mGridViewAdapter.getCount() - 1) {
                    gotoDeviceFileSafe();
                } else if (position >= 0 && position < mGridViewAdapter.getCount() - 1) {
                    ArrayList<CbbFile> list = new ArrayList<CbbFile>();
                    for (int i = 0; i < mGridViewAdapter.getCount() - 1; i++) {
                        list.add((CbbFile)mGridViewAdapter.getItem(i));
                    }
                    gotoPlayDeviceVideoSafe(list, position);
                }
            }
        });
    }

    @Override
    protected void doOnDeviceConnected() {
    }

    /**
     * Same checks and order as getCurrentFileWithCheckStatus, but each failure also shows its own
     * toast before returning -1, -2 or -3.
     */
    private int checkDeviceStatus() {
        // 检测连接的是否是本公司设备
        ConnectDevice connectDevice = WifiManager.getInstance().getConnectDevice();
        if (connectDevice == null || !ConnectDevice.isOurDevice(connectDevice.deviceMac)) {
            TLog.Toast(getActivity(), getString(R.string.device_offline));
            return -1;
        }

        if (!connectDevice.isAvailableDevice()) {
            // 设备初始化中
            TLog.Toast(getActivity(), getString(R.string.device_initing));
            return -2;
        }

        CarDevice carDevice = CarDevice.getInstance();
        if (carDevice == null) {
            TLog.Toast(getActivity(), getString(R.string.no_device_connected));
            return -3;
        }
        return 0;
    }



    private void onClickPlayerViewOpLayoutSafe() {
        onClickPlayerViewOpLayout();
    }

    /**
     * Visibility changes go through mHandler, so they take effect on its next pass rather than in
     * the click itself.
     */
    private void onClickPlayerViewOpLayout() {

        int visible = mPlayerViewOpLayout.getVisibility();
        if (visible == View.VISIBLE) {
            mHandler.sendEmptyMessage(MSG_HIDDEN_PLAYERVIEW_OP_LAYOUT);
        } else {
            mHandler.sendEmptyMessage(MSG_SHOW_PLAYERVIEW_OP_LAYOUT);
            // The device name is refreshed only when the overlay is being shown.
            Device device = WifiManager.getInstance().getCurrentDevice();
            if (device != null && mDeviceNameTextView != null) {
                mDeviceNameTextView.setText(device.ssid);
            }
        }
    }

    private void onClickFullScreenButtonSafe() {
        if (autoConnectToOurDevice(new ConnectDeviceDialog.OnDeviceConnectedListener() {
            @Override
            public void onDeviceConnected() {
                onClickFullScreenButton();
            }
        }) >= 0) {
            onClickFullScreenButton();
        }
    }

    private void onClickFullScreenButton() {
        // 停止视频播放
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.closeFile();
            onPlayerClose();
        }
        Intent intent = new Intent(getActivity(), PlayLiveFullScreenActivity.class);
        startActivity(intent);
    }

    private void onClickDeviceSettingButtonSafe() {
        if (autoConnectToOurDevice(new ConnectDeviceDialog.OnDeviceConnectedListener() {
            @Override
            public void onDeviceConnected() {
                onClickDeviceSettingButton();
            }
        }) >= 0) {
            onClickDeviceSettingButton();
        }
    }

    private void onClickDeviceSettingButton() {
        // 检测设备设置

        int ret = checkDeviceStatus();
        // A failed status check has already shown a toast, so the click simply ends.
        if (ret < 0) {
            return;
        }

        gotoActivity(DeviceSettingActivity.class);
    }

    private void onClickPlayerButtonSafe() {
        if (autoConnectToOurDevice(new ConnectDeviceDialog.OnDeviceConnectedListener() {
            @Override
            public void onDeviceConnected() {
                onClickPlayButton();
            }
        }) >= 0) {
            onClickPlayButton();
        }
    }

    private void onClickPlayButton() {

        // On failure checkDeviceStatus has already shown its toast.
        int ret = checkDeviceStatus();
        if (ret < 0) {
            return;
        }


        // Three branches: no current device leads to the WiFi screen, an open file acts as stop,
        // and otherwise the stream is opened.
        if (WifiManager.getInstance().getCurrentDevice() == null) {
            // 没有当前设备，则跳转至WIFI连接界面
            gotoActivity(WifiManagerActivity.class);
        } else if (mPlayer != null && mPlayer.isCurrentOpenFile()) {
            // Stopping releases the keep-screen-on flag before closing, matching the keep-on set
            // on a successful open.
            TWindowManager.unkeepScreenLightOn(getActivity());
            mPlayer.closeFile();
            onPlayerClose();
        } else {
            // The Player is captured so the result can be compared with mPlayer when it arrives;
            // if onStart has replaced the player or the fragment is detached, the result is
            // dropped.
            final Player player = mPlayer;
            new Thread() {
                @Override
                public void run() {
                    // The path lookup and the blocking openFile run on a new thread rather than on
                    // the handler's thread.
                    mLiveStreamPath = CarDevice.getInstance().getLivePath();
                    final int ret = player.openFile(mLiveStreamPath);
                    // The outcome is posted back to mHandler so view changes happen on the same
                    // thread as handleMessage.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (player != mPlayer || !isAdded()) {
                                return;
                            }
                            if (ret < 0) { // 播放流失败
                                onPlayerClose();
                                TLog.Toast(getActivity(), getString(R.string.open_live_failed));
                            } else {
                                onPlayerPlay();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    public void onClick(View v) {
        TLog.d(TAG, "v = " + v);
        // The player area and its overlay share one case; both toggle the overlay.
        switch (v.getId()) {
            case R.id.fragment_live_wifi_search_button: {
                gotoActivity(WifiManagerActivity.class);
            }
            break;
            case R.id.fragment_live_playerview_layout:
            case R.id.fragment_live_player_op_layout: {
                onClickPlayerViewOpLayoutSafe();
            }
            break;
            case R.id.fragment_live_play_button: {
                onClickPlayerButtonSafe();
            }
            break;
            case R.id.fragment_live_full_screen_button: {
                TLog.d(TAG, "full_screen");
                onClickFullScreenButtonSafe();
            }
            break;
            case R.id.fragment_live_device_setting_button: {
                onClickDeviceSettingButtonSafe();
            }
            break;
            case R.id.device_live_file_normal_video_layout: {
                onClickNormalVideoSafe();
            }
            break;
            case R.id.device_live_file_event_video_layout: {
                onClickEventVideoSafe();
            }
            break;
            case R.id.device_live_file_normal_manual_layout: {
                onClickNormalManualSafe();
            }
            break;
            default:
                break;
        }
    }

    /***** implement methods from Player.MediaPlayListener *****/
    @Override
    public void onPlay(long pos, long length) {

    }

    @Override
    public void onBeginPlay() {

    }

    @Override
    public void onEndPlay() {

    }

    @Override
    public void onPlayFailed() {
        // Posted to mHandler so the toast and view changes run there, whatever thread the player
        // calls this from.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TLog.Toast(getActivity(), getString(R.string.player_failed));
                onPlayerClose();
            }
        });
    }

    /**
     * Static, holding only a weak handler reference, so a pending load does not keep the handler
     * alive; the first parameter is the video type.
     */
    private static class VideoFileLoader extends AsyncTask<Integer, Void, List<CbbFile>> {
        private WeakReference<Handler> mHandlerRef = null;

        public VideoFileLoader(Handler handler) {
            super();
            mHandlerRef = new WeakReference<Handler>(handler);
        }

        @Override
        protected List<CbbFile> doInBackground(Integer... params) {
            // A call without any parameter would fail here, since params[0] is read unchecked.
            int type = (Integer)params[0];
            List<CbbFile> list = null;
            // Cancellation is checked once before the fetch; a cancel during the device call does
            // not stop it.
            if (!isCancelled()) {
                try {
                    if (type == TYPE_NORMAL_VIDEO) {
                        list = CarDevice.getInstance().getDeviceVideo();
                    } else if (type == TYPE_EVENT_VIDEO) {
                        list = CarDevice.getInstance().getEventFileList();
                    } else if (type == TYPE_MANUAL_VIDEO) {
                        list = CarDevice.getInstance().getManualFileList();
                    }
                } catch (Exception e) {
                    // Any failure leaves list null, and null is what reaches the handler.
                    e.printStackTrace();
                }
            }
            return list;
        }

        /**
         * Clearing the reference makes onPostExecute send nothing even if the task completes.
         */
        public boolean cancelAndClear(boolean mayInterruptIfRunning) {
            boolean r = cancel(mayInterruptIfRunning);
            mHandlerRef = null;
            return r;
        }

        @Override
        protected void onPostExecute(List<CbbFile> result) {
            if (mHandlerRef != null) {
                Handler handler = mHandlerRef.get();
                if (handler != null) {
                    // Delivers the list as msg.obj with what MSG_FILE_LOAD_FINISH to the handler
                    // given to the constructor.
                    Message.obtain(handler, MSG_FILE_LOAD_FINISH, result).sendToTarget();
                }
            }
        }
    }
}
