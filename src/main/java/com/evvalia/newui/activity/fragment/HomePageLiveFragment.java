/*
 * Shows a live video preview from a connected car device in a 16:9 player area, with a three-page
 * pager for taking photos, recording clips from the stream, opening local photo and video screens,
 * and browsing device video files. The Player and its PlayerView are built in onStart and torn
 * down in onStop. onPause and onResume pause and restart playback, and the surface callbacks
 * create and release the decoder. Actions that need the device go through autoConnectToOurDevice,
 * and any open stream is closed in the wait dialog before another activity starts. Results from
 * runnables and player callbacks are posted to mHandler and handled in handleMessage, which drops
 * them once the fragment is no longer added.
 */
package com.evvalia.newui.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.database.Device;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.cardevice.CarDevice;
import com.evvalia.manager.network.ConnectDevice;
import com.evvalia.manager.network.WifiManager;
import com.evvalia.newui.activity.DeviceSettingActivity;
import com.evvalia.newui.activity.DeviceVideoActivity;
import com.evvalia.newui.activity.HomePageAcitvity;
import com.evvalia.newui.activity.LocalPhotoActivity;
import com.evvalia.newui.activity.LocalVideoActivity;
import com.evvalia.newui.activity.PhotoFilterGPUImageActivity;
import com.evvalia.newui.activity.PlayLiveFullScreenActivity;
import com.evvalia.newui.activity.VideoEditActivity;
import com.evvalia.newui.activity.WifiManagerActivity;
import com.evvalia.player.Player;
import com.evvalia.player.PlayerView;
import com.evvalia.tools.TWindowManager;
import com.evvalia.tools.adapter.ViewPagerSimpleViewAdapter;
import com.evvalia.tools.ttools.StringTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.tools.tviews.InnerViewPager;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tviews.ConnectDeviceDialog;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the player's play listener, stream callback and the player surface's holder callback, so
 * playback events, recording results and surface changes all come back to this one object.
 */
public class HomePageLiveFragment extends DeviceFragment implements Player.MediaPlayListener, SurfaceHolder.Callback, Player.StreamCallback{
    /**
     * Message codes posted to mHandler and dispatched in handleMessage; they must stay distinct
     * because they are case labels in one switch.
     */
    private static final int MSG_SHOW_PLAYERVIEW_OP_LAYOUT = 1;
    private static final int MSG_HIDDEN_PLAYERVIEW_OP_LAYOUT = 2;
    private static final int MSG_OPEN_LIVE_STREAM_FAILED = 4;
    private static final int MSG_OPEN_LIVE_STREAM_SUCCESS = 5;
    private static final int MSG_ON_PLAYER_PLAY = 8;
    private static final int MSG_ON_PLAYER_CLOSE = 9;

    /**
     * MSG_CAPTURE_FINISH has an empty case in handleMessage, while MSG_RECORD_FINISH is posted
     * from onRecordStopCallback to clear the record button and announce the finished clip.
     */
    private static final int MSG_CAPTURE_FINISH = 49;
    private static final int MSG_RECORD_FINISH = 48;

    /**
     * Carries the target page index in arg1; doBeforeCancel posts it once the stream has been
     * closed.
     */
    private static final int MSG_CHANGE_MAIN_PAGE = 32;

    /**
     * Non-null only between onStart and onStop, so every click handler, runnable and callback
     * checks it before use.
     */
    private Player mPlayer = null;
    private PlayerView mPlayerView = null;
    /**
     * Container sized in setupViews to screen width by a 9/16 height; a fresh PlayerView is added
     * to it in each onStart and removed in onStop.
     */
    private RelativeLayout mPlayerViewLayout = null;
    private ImageView mPlayerBbImageView = null;
    private RelativeLayout mPlayerViewOpLayout = null;
    private TextView mDeviceNameTextView = null;
    private Button mPlayerButton = null;
    /**
     * Built non-cancelable in setupViews and used to run every stream open and close, so the user
     * cannot dismiss it while that work runs.
     */
    private TransparentWaitDialog mWaitDialog = null;

    //for new UI
    private InnerViewPager mOpViewPager = null;
    /**
     * Holds the pages in the order photo (0), record (1), files (2); setOpTextViewSelected and the
     * tab clicks in onClick rely on these same indexes.
     */
    private ViewPagerSimpleViewAdapter mOpAdapter = null;

    /**
     * Kept from createRecordVideoLayout so its selected state can follow whether a recording is
     * running.
     */
    private Button mDeviceVideoRecordButton = null;

    /**
     * Tab labels above the pager; exactly one is selected for pages 0 to 2.
     */
    private TextView mDeviceTakePhotoTextView = null;
    private TextView mDeviceVideoRecordTextView= null;
    private TextView mDeviceFileTextView = null;

    @Override
    protected void handleMessage(Message msg) {
        // Messages can arrive after the fragment is detached, when getActivity() is null and
        // getString would throw, so they are dropped.
        if(isAdded() == false)
            return;
        switch (msg.what) {
            case MSG_SHOW_PLAYERVIEW_OP_LAYOUT: {
                mPlayerViewOpLayout.setVisibility(View.VISIBLE);
            }break;
            case MSG_HIDDEN_PLAYERVIEW_OP_LAYOUT: {
                mPlayerViewOpLayout.setVisibility(View.GONE);
            }break;
            // Failure shows a toast and restores the idle overlay, so the play button and
            // background image come back.
            case MSG_OPEN_LIVE_STREAM_FAILED: {
                TLog.Toast(getActivity(), getString(R.string.open_live_failed));
                onPlayerClose();
            }break;
            case MSG_OPEN_LIVE_STREAM_SUCCESS: {
                TWindowManager.keepScreenLightOn(getActivity());
            }break;

            case MSG_ON_PLAYER_PLAY: {
                onPlayerPlay();
            }break;

            case MSG_ON_PLAYER_CLOSE: {
                onPlayerClose();
            }break;

            case MSG_CAPTURE_FINISH:break;
            case MSG_RECORD_FINISH: {
                mDeviceVideoRecordButton.setSelected(false);
                TLog.Toast(getActivity(), getString(R.string.record_finish));
            }break;
            // arg1 is the page index from doBeforeCancel; the activity may already be gone, hence
            // the null check before switching pages.
            case MSG_CHANGE_MAIN_PAGE: {
                HomePageAcitvity ha = (HomePageAcitvity)getActivity();
                if(ha != null){
                    ha.changeToNewPage(msg.arg1);
                }
            }break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the device still lock while the screen is kept on during live playback.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_live);
        {
            // The name view is filled only if createView has already looked it up; onStart sets it
            // again each time the fragment becomes visible.
            Device currentDevice = WifiManager.getInstance().getCurrentDevice();
            if(currentDevice != null) {
                if(mDeviceNameTextView != null)
                    mDeviceNameTextView.setText(currentDevice.ssid);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the player container so a recreated view hierarchy does not keep the old
        // PlayerView, then drops the reference.
        if(mPlayerViewLayout != null) {
            mPlayerViewLayout.removeAllViews();
        }
        mPlayerView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Plays on the stream that onPause paused.
        if(mPlayer != null && mPlayer.isCurrentOpenFile() && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(isAdded() == false) {

        }else {
            Device currentDevice = WifiManager.getInstance().getCurrentDevice();
            if(currentDevice != null) {
                if(mDeviceNameTextView != null)
                    mDeviceNameTextView.setText(currentDevice.ssid);
            }
        }
        // A new PlayerView and Player are built on every start to pair with onStop, which destroys
        // them, so stopping and restarting never reuses a released player.
        mPlayerView = new PlayerView(getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPlayerView.setLayoutParams(lp);
        mPlayerViewLayout.addView(mPlayerView);
        // Height follows a 16:9 ratio with integer division; for a 1080-pixel-wide screen,
        // 1080*9/16 = 9720/16 = 607.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (width*9)/16;
        mPlayerView.updateScreenSize(width, height);
        mPlayer = new Player(getActivity(), mPlayerView);
        {
            mPlayer.init();
            // Live audio is muted with volume 0. Registering this fragment on the surface holder
            // makes surfaceCreated set up the decoder once the surface exists.
            mPlayer.setAudioVolume(0.0f);
            mPlayer.setDecodeMode(1);
            mPlayer.setMediaPlayListener(this);
            mPlayerView.getSurface().getHolder().addCallback(this);
            mPlayer.enableAdjustPts(true);
            mPlayer.enableDispatch(false);
        }
        // Starts in the idle state: overlay and background image visible, play button not
        // selected.
        onPlayerClose();
    }

    @Override
    public void onStop() {
        if(mPlayer != null) {
            // The open stream is closed and the overlay reset before the codec and the player are
            // destroyed; the player is then set to null so later clicks and callbacks see no
            // player.
            if(mPlayer.isCurrentOpenFile()) {
                mPlayer.closeFile(false);
                onPlayerClose();
            }
            mPlayer.destoryMediaCodec();
            mPlayer.destory();
            mPlayer = null;
        }
        if(mPlayerViewLayout != null)
            mPlayerViewLayout.removeView(mPlayerView);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing stream is paused; onResume restarts it only if the file is still open and
        // not playing.
        if(mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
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
        // Clears the inherited mAutoConnectOnResume flag as soon as the fragment attaches;
        // initTools clears it again.
        mAutoConnectOnResume = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Playing state: hides the overlay and background image and selects the play button. The null
     * checks let it run before setupViews has found these views.
     */
    private void onPlayerPlay() {
        if(mPlayerViewOpLayout != null)
            mPlayerViewOpLayout.setVisibility(View.GONE);
        if(mPlayerBbImageView != null)
            mPlayerBbImageView.setVisibility(View.GONE);
        if(mPlayerButton != null) {
            mPlayerButton.setSelected(true);
        }
    }

    /**
     * Reverse of onPlayerPlay. onStart calls it to set the starting state, and the failure and
     * close messages call it to return to idle.
     */
    private void onPlayerClose() {
        if(mPlayerViewOpLayout != null)
            mPlayerViewOpLayout.setVisibility(View.VISIBLE);
        if(mPlayerBbImageView != null)
            mPlayerBbImageView.setVisibility(View.VISIBLE);
        if(mPlayerButton != null)
            mPlayerButton.setSelected(false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected boolean initTools() {
        super.initTools();
        // Returning true reports setup success regardless of what the superclass call returned.
        mAutoConnectOnResume = false;
        return true;
    }

    @Override
    protected boolean uninitTools() {
        super.uninitTools();
        return true;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The player area and its overlay both send clicks to onClick, where they share one case
        // that behaves like the play button.
        findRelativeLayoutAndSetListenerThis(R.id.fragment_live_playerview_layout);
        mPlayerViewOpLayout = findRelativeLayoutAndSetListenerThis(R.id.fragment_live_player_op_layout);
        mPlayerButton = findButtonAndSetListenerThis(R.id.fragment_live_play_button);
        findButtonAndSetListenerThis(R.id.fragment_live_full_screen_button);

        mPlayerViewLayout = (RelativeLayout)mView.findViewById(R.id.fragment_live_playerview_content_layout);
        {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Edits the existing layout params in place to a 16:9 box matching the PlayerView size
            // set in onStart.
            ViewGroup.LayoutParams lp = mPlayerViewLayout.getLayoutParams();
            lp.width = screenWidth;
            lp.height = (screenWidth*9)/16;
        }
        mPlayerBbImageView = (ImageView)findViewById(R.id.fragment_live_playerview_bg);
        mDeviceNameTextView = (TextView)mView.findViewById(R.id.fragment_live_device_name_textview);

        mWaitDialog = new TransparentWaitDialog(getActivity());
        mWaitDialog.setCancelable(false);

        mDeviceTakePhotoTextView = findTextViewAndSettingListenerThis(R.id.take_photo_textview);
        mDeviceVideoRecordTextView = findTextViewAndSettingListenerThis(R.id.record_video_textview);
        mDeviceFileTextView = findTextViewAndSettingListenerThis(R.id.file_textview);
        // Tab 0 is selected before the pager exists because the pager starts on its first page.
        setOpTextViewSelected(0);
        mOpViewPager = (InnerViewPager)findViewById(R.id.op_viewpager);
        {
            // The order of additions fixes the page indexes used by setOpTextViewSelected and the
            // tab cases in onClick; reordering them would highlight the wrong tab.
            List<View> oplist = new ArrayList<View>();
            oplist.add(createTakePhotoLayout());
            oplist.add(createRecordVideoLayout());
            oplist.add(createDeviceFileLayout());
            mOpAdapter = new ViewPagerSimpleViewAdapter(oplist);
            mOpViewPager.setAdapter(mOpAdapter);
        }
    }

    private View createTakePhotoLayout() {
        // Inflated with a null root, so the layout root's own layout_ attributes are not applied;
        // the pager adapter places the view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.device_takephoto_layout, null, false);
        view.findViewById(R.id.device_takephoto_layout_localphoto_button).setOnClickListener(this);
        view.findViewById(R.id.device_takephoto_layout_takephoto_button).setOnClickListener(this);
        view.findViewById(R.id.device_takephoto_layout_photofilter_button).setOnClickListener(this);
        return view;
    }

    private View createRecordVideoLayout() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.device_recordvideo_layout, null, false);
        view.findViewById(R.id.device_recordvideo_layout_localvideo_button).setOnClickListener(this);
        mDeviceVideoRecordButton = (Button)view.findViewById(R.id.device_recordvideo_layout_recordvideo_button);
        mDeviceVideoRecordButton.setOnClickListener(this);
        view.findViewById(R.id.device_recordvideo_layout_videofilter_button).setOnClickListener(this);
        return view;
    }

    private View createDeviceFileLayout() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.device_file_layout, null, false);
        view.findViewById(R.id.device_file_layout_normal_video_button).setOnClickListener(this);
        view.findViewById(R.id.device_file_layout_event_video_button).setOnClickListener(this);
        view.findViewById(R.id.device_file_layout_manual_video_button).setOnClickListener(this);
        return view;
    }

    /**
     * A non-negative result from autoConnectToOurDevice means the device is ready and navigation
     * happens now. Otherwise the listener calls gotoDeviceFileActivity from onDeviceConnected.
     */
    private void gotoDeviceFileSafe(final int videoType) {
        ConnectDeviceDialog.OnDeviceConnectedListener listener = new ConnectDeviceDialog.OnDeviceConnectedListener() {
            @Override
            public void onDeviceConnected() {
                gotoDeviceFileActivity(videoType);
            }
        };
        int error = autoConnectToOurDevice(listener);
        if(error >= 0)
            gotoDeviceFileActivity(videoType);
    }

    /**
     * The extra DEVICE_VIDEO_TYPE is 0, 1 or 2, chosen in onClick from the normal, event or manual
     * video button. An open stream is closed inside the wait dialog before the device file screen
     * starts.
     */
    private void gotoDeviceFileActivity(final int videoType) {
        if(mPlayer != null && mPlayer.isCurrentOpenFile()) {
            mWaitDialog.showWhileRun(new Runnable() {
                @Override
                public void run() {
                    if (mPlayer != null) {
                        mPlayer.closeFile(true, true);
                    }
                    Intent intent = new Intent(getActivity(), DeviceVideoActivity.class);
                    intent.putExtra("DEVICE_VIDEO_TYPE", videoType);
                    startActivity(intent);
                }
            });
        }else {
            Intent intent = new Intent(getActivity(), DeviceVideoActivity.class);
            intent.putExtra("DEVICE_VIDEO_TYPE", videoType);
            startActivity(intent);
        }
    }



    @Override
    protected void setListeners() {
        findButtonAndSetListenerThis(R.id.fragment_live_wifi_search_button);
        findButtonAndSetListenerThis(R.id.fragment_live_device_setting_button);
        mOpViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                setOpTextViewSelected(page);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void doOnDeviceConnected() {
    }

    /**
     * Returns 0 when ready, otherwise a negative code with a toast, and the first failing check
     * wins. Example: a recognised device that is not yet available gives -2 and the initialising
     * toast, and CarDevice is not checked.
     */
    private int checkDeviceStatus() {
        int error = 0;
        ConnectDevice curDevice = WifiManager.getInstance().getConnectDevice();
        if(curDevice == null || !ConnectDevice.isOurDevice(curDevice.deviceMac, curDevice.ssid)) {
            TLog.Toast(getActivity(), getString(R.string.device_offline));
            error = -1;
        }else {
            if(!curDevice.isAvailableDevice()) {
                TLog.Toast(getActivity(), getString(R.string.device_initing));
                error = -2;
            }else {
                if(CarDevice.getInstance() == null) {
                    TLog.Toast(getActivity(), getString(R.string.no_device_connected));
                    error = -3;
                }
            }

        }
        return error;
    }

    /**
     * Tapping the player area or its overlay ends up in onClickPlayerButtonSafe, so it toggles
     * playback like the play button.
     */
    private void onClickPlayerViewOpLayoutSafe() {
        onClickPlayerViewOpLayout();
    }

    private void onClickPlayerViewOpLayout() {
        onClickPlayerButtonSafe();
    }

    /**
     * Same connect-first pattern as gotoDeviceFileSafe, applied to opening the full-screen player.
     */
    private void onClickFullScreenButtonSafe() {
        ConnectDeviceDialog.OnDeviceConnectedListener listener = new ConnectDeviceDialog.OnDeviceConnectedListener() {
            @Override
            public void onDeviceConnected() {
                onClickFullScreenButton();
            }
        };
        if(autoConnectToOurDevice(listener) >= 0) {
            onClickFullScreenButton();
        }
    }

    private void onClickFullScreenButton() {
        if(mPlayer != null && mPlayer.isCurrentOpenFile()) {
            // Closes the embedded stream before the full-screen player opens. The overlay reset
            // goes through mHandler so the views are changed in handleMessage rather than inside
            // the runnable.
            Runnable rb = new Runnable() {
                @Override
                public void run() {
                    if(mPlayer != null) {
                        mPlayer.closeFile(true, true);
                        mHandler.sendEmptyMessage(MSG_ON_PLAYER_CLOSE);
                    }
                    gotoActivity(PlayLiveFullScreenActivity.class);
                }
            };
            mWaitDialog.showWhileRun(rb);
        }else {
            gotoActivity(PlayLiveFullScreenActivity.class);
        }
    }

    private void onClickDeviceSettingButtonSafe() {
        ConnectDeviceDialog.OnDeviceConnectedListener listener = new ConnectDeviceDialog.OnDeviceConnectedListener() {
            @Override
            public void onDeviceConnected() {
                onClickDeviceSettingButton();
            }
        };
        if(autoConnectToOurDevice(listener) >= 0) {
            onClickDeviceSettingButton();
        }
    }

    /**
     * Follows the same close-then-navigate pattern as onClickFullScreenButton, with the device
     * settings screen as the target.
     */
    private void onClickDeviceSettingButton() {
        if(mPlayer != null && mPlayer.isCurrentOpenFile()) {
            Runnable rb = new Runnable() {
                @Override
                public void run() {
                    if(mPlayer != null) {
                        mPlayer.closeFile(true, true);
                        mHandler.sendEmptyMessage(MSG_ON_PLAYER_CLOSE);
                    }
                    gotoActivity(DeviceSettingActivity.class);
                }
            };
            mWaitDialog.showWhileRun(rb);
        }else {
            gotoActivity(DeviceSettingActivity.class);
        }
    }

    /**
     * Runs the play toggle after ensuring a connection, either at once on a non-negative result or
     * later from the listener.
     */
    private void onClickPlayerButtonSafe() {
        ConnectDeviceDialog.OnDeviceConnectedListener listener = new ConnectDeviceDialog.OnDeviceConnectedListener() {
            @Override
            public void onDeviceConnected() {
                onClickPlayButton();
            }
        };
        if(autoConnectToOurDevice(listener) >= 0) {
            onClickPlayButton();
        }
    }

    /**
     * Toggle. With no current device it opens the Wi-Fi manager. If a stream is open and ready it
     * closes it, and if it is open but not ready nothing happens. If nothing is open it opens the
     * live path. Every branch first needs checkDeviceStatus to return 0.
     */
    private void onClickPlayButton(){
        if(checkDeviceStatus() < 0)
            return;

        Device currentDevice = WifiManager.getInstance().getCurrentDevice();
        if(currentDevice == null) {
            gotoActivity(WifiManagerActivity.class);
        }else {
            if(mPlayer != null && mPlayer.isCurrentOpenFile()) {
                if(mPlayer.isReady()) {
                    Runnable rb = new Runnable() {
                        @Override
                        public void run() {
                            mPlayer.closeFile(true, true);
                            mHandler.sendEmptyMessage(MSG_ON_PLAYER_CLOSE);
                        }
                    };
                    mWaitDialog.showWhileRun(rb);
                }
            }else {
                Runnable rb = new Runnable() {
                    @Override
                    public void run() {
                        // Re-checks CarDevice inside the runnable because it may have gone away
                        // between the status check and this point; that case is reported as an
                        // open failure.
                        if(CarDevice.getInstance() == null) {
                            mHandler.sendEmptyMessage(MSG_OPEN_LIVE_STREAM_FAILED);
                        }else {
                            // drop the FTP session before opening the live stream
                            if(CarDevice.getInstance().isFtpConnecnted() && CarDevice.getInstance().isFtpConnecnted()) {
                                CarDevice.getInstance().disConnectFtp();
                                try{
                                    Thread.sleep(500);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // A negative openFile result posts the failure message (toast and idle
                            // overlay); any other result posts MSG_ON_PLAYER_PLAY to switch the UI
                            // to the playing state.
                            String path = CarDevice.getInstance().getLivePath();
                            int ret = mPlayer.openFile(path, true);
                            if(ret < 0) {
                                mHandler.sendEmptyMessage(MSG_OPEN_LIVE_STREAM_FAILED);
                            }else {
                                mHandler.sendEmptyMessage(MSG_ON_PLAYER_PLAY);
                            }
                        }
                    }
                };
                mWaitDialog.showWhileRun(rb);
            }
        }

    }

    /**
     * No connection is needed to reach the Wi-Fi manager, so there is no connect-first wrapper;
     * only an open stream is closed first.
     */
    private void onClickWifiSearchButton() {
        if(mPlayer != null && mPlayer.isCurrentOpenFile()) {
            Runnable rb = new Runnable() {
                @Override
                public void run() {
                    if(mPlayer != null) {
                        mPlayer.closeFile(true, true);
                        mHandler.sendEmptyMessage(MSG_ON_PLAYER_CLOSE);
                    }
                    gotoActivity(WifiManagerActivity.class);
                }
            };
            mWaitDialog.showWhileRun(rb);
        }else {
            gotoActivity(WifiManagerActivity.class);
        }
    }

    /**
     * This and the next three handlers share one pattern: close any open stream in the wait
     * dialog, post the overlay reset, then start a local screen.
     */
    private void onClickLocalPhotoButton() {
        if(mPlayer != null && mPlayer.isCurrentOpenFile()) {
            Runnable rb = new Runnable() {
                @Override
                public void run() {
                    if(mPlayer != null) {
                        mPlayer.closeFile(true, true);
                        mHandler.sendEmptyMessage(MSG_ON_PLAYER_CLOSE);
                    }
                    gotoActivity(LocalPhotoActivity.class);
                }
            };
            mWaitDialog.showWhileRun(rb);
        }else {
            gotoActivity(LocalPhotoActivity.class);
        }
    }

    private void onClickLocalPhotoFilterButton() {
        if(mPlayer != null && mPlayer.isCurrentOpenFile()) {
            Runnable rb = new Runnable() {
                @Override
                public void run() {
                    if(mPlayer != null) {
                        mPlayer.closeFile(true, true);
                        mHandler.sendEmptyMessage(MSG_ON_PLAYER_CLOSE);
                    }
                    gotoActivity(PhotoFilterGPUImageActivity.class);
                }
            };
            mWaitDialog.showWhileRun(rb);
        }else {
            gotoActivity(PhotoFilterGPUImageActivity.class);
        }
    }

    private void onClickLocalVideoButton() {
        if(mPlayer != null && mPlayer.isCurrentOpenFile()) {
            Runnable rb = new Runnable() {
                @Override
                public void run() {
                    if(mPlayer != null) {
                        mPlayer.closeFile(true, true);
                        mHandler.sendEmptyMessage(MSG_ON_PLAYER_CLOSE);
                    }
                    gotoActivity(LocalVideoActivity.class);
                }
            };
            mWaitDialog.showWhileRun(rb);
        }else {
            gotoActivity(LocalVideoActivity.class);
        }
    }

    private void onClickLocalVideoFilterButton() {
        if(mPlayer != null && mPlayer.isCurrentOpenFile()) {
            Runnable rb = new Runnable() {
                @Override
                public void run() {
                    if(mPlayer != null) {
                        mPlayer.closeFile(true, true);
                        mHandler.sendEmptyMessage(MSG_ON_PLAYER_CLOSE);
                    }
                    gotoActivity(VideoEditActivity.class);
                }
            };
            mWaitDialog.showWhileRun(rb);
        }else {
            gotoActivity(VideoEditActivity.class);
        }
    }

    /**
     * Capture needs a playing stream, not just an open one. The file name is pc plus a 14-digit
     * yyyyMMddHHmmss timestamp plus .jpg, so two captures in the same second get the same path.
     */
    private void onClickDeviceTakePhotoButton(){
        if(checkDeviceStatus() < 0)
            return;
        if(mPlayer == null || !mPlayer.isPlaying()) {
            TLog.Toast(getActivity(), getString(R.string.live_not_open));
        }else {
            File saveFile = new File(AppFileManager.getInstance().getPhotoRootPath(), "pc"+StringTools.getCurrentTimeWithFormat("yyyyMMddHHmmss")+".jpg");
            int captureRet = mPlayer.captureInStream(saveFile.getAbsolutePath());
            if(captureRet >= 0) {
                TLog.Toast(getActivity(), getString(R.string.capture_success));
            }else {
                TLog.Toast(getActivity(), getString(R.string.capture_failed));
            }
        }
    }

    /**
     * Toggles recording from the live stream. Stopping clears the button at once, and
     * onRecordStopCallback also clears it through MSG_RECORD_FINISH when the player reports the
     * stop.
     */
    private void onClickDeviceRecordVideoButton() {
        if(checkDeviceStatus() < 0)
            return;
        if(mPlayer == null || !mPlayer.isPlaying()) {
            TLog.Toast(getActivity(), getString(R.string.live_not_open));
        }else {
            if(mPlayer.isRecording()) {
                mPlayer.stopRecordFromStream();
                mDeviceVideoRecordButton.setSelected(false);
                TLog.Toast(getActivity(), getString(R.string.record_finish));
            }else {
                // Recorded clips go under the video root as vr plus a 14-digit timestamp plus
                // .mp4; the button is selected only when the start call returns a non-negative
                // result.
                File saveFile = new File(AppFileManager.getInstance().getVideoRootPath(), "vr" + StringTools.getCurrentTimeWithFormat("yyyyMMddHHmmss") + ".mp4");
                int recordRet = mPlayer.startRecordFromStream(-1L, 12000L, saveFile.getAbsolutePath());
                if (recordRet >= 0) {
                    mDeviceVideoRecordButton.setSelected(true);
                    TLog.Toast(getActivity(), getString(R.string.start_record_10s_video));
                } else {
                    TLog.Toast(getActivity(), getString(R.string.record_failed));
                }
            }
        }
    }

    /**
     * Selects exactly one tab for pages 0, 1 and 2; any other index leaves all three unchanged.
     */
    private void setOpTextViewSelected(int page) {
        if(page == 0) {
            mDeviceTakePhotoTextView.setSelected(true);
            mDeviceVideoRecordTextView.setSelected(false);
            mDeviceFileTextView.setSelected(false);
        }else if(page == 1) {
            mDeviceTakePhotoTextView.setSelected(false);
            mDeviceVideoRecordTextView.setSelected(true);
            mDeviceFileTextView.setSelected(false);
        }else if(page == 2) {
            mDeviceTakePhotoTextView.setSelected(false);
            mDeviceVideoRecordTextView.setSelected(false);
            mDeviceFileTextView.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Central click dispatch for every view that was given this fragment as its listener,
        // including the buttons inside the pager pages.
        switch (v.getId()) {
            case R.id.device_file_layout_normal_video_button: {
                gotoDeviceFileSafe(0);
            }break;
            case R.id.device_file_layout_event_video_button: {
                gotoDeviceFileSafe(1);
            }break;
            case R.id.device_file_layout_manual_video_button: {
                gotoDeviceFileSafe(2);
            }break;
            case R.id.device_recordvideo_layout_recordvideo_button: {
                onClickDeviceRecordVideoButton();
            }break;
            case R.id.device_recordvideo_layout_localvideo_button: {
                onClickLocalVideoButton();
            }break;
            case R.id.device_recordvideo_layout_videofilter_button: {
                onClickLocalVideoFilterButton();
            }break;
            case R.id.device_takephoto_layout_takephoto_button: {
                onClickDeviceTakePhotoButton();
            }break;
            case R.id.device_takephoto_layout_localphoto_button: {
                onClickLocalPhotoButton();
            }break;
            case R.id.device_takephoto_layout_photofilter_button: {
                onClickLocalPhotoFilterButton();
            }break;
            case R.id.fragment_live_wifi_search_button: {
                onClickWifiSearchButton();
            }break;
            case R.id.fragment_live_device_setting_button: {
                onClickDeviceSettingButtonSafe();
            }break;
            case R.id.take_photo_textview: {
                // Tab taps only move the pager when it is on another page; onPageSelected then
                // updates the tab highlight, so the tabs are never set here directly.
                if(mOpViewPager.getCurrentItem() != 0)
                    mOpViewPager.setCurrentItem(0);
            }break;
            case R.id.record_video_textview: {
                if (mOpViewPager.getCurrentItem() != 1)
                    mOpViewPager.setCurrentItem(1);
            }break;
            case R.id.file_textview: {
                if(mOpViewPager.getCurrentItem() != 2)
                    mOpViewPager.setCurrentItem(2);
            }break;
            case R.id.fragment_live_playerview_layout:
            case R.id.fragment_live_player_op_layout: {
                onClickPlayerViewOpLayoutSafe();
            }break;
            case R.id.fragment_live_play_button: {
                onClickPlayerButtonSafe();
            }break;
            case R.id.fragment_live_full_screen_button: {
                onClickFullScreenButtonSafe();
            }break;
        }
    }

    /**
     * True when no stream is open, so the page can change at once; false means doBeforeCancel
     * should close the stream first.
     */
    public boolean shouldCancel() {
        boolean should = false;
        if(mPlayer == null || !mPlayer.isCurrentOpenFile()) {
            should = true;
        }
        return should;
    }

    /**
     * Closes any open stream in the wait dialog, then posts MSG_CHANGE_MAIN_PAGE with newPageIndex
     * in arg1 so handleMessage asks the activity to switch pages.
     */
    public void doBeforeCancel(final int newPageIndex) {
        Runnable rb = new Runnable() {
            @Override
            public void run() {
                if(mPlayer != null && mPlayer.isCurrentOpenFile()) {
                    mPlayer.closeFile(true, true);
                }
                Message.obtain(mHandler, MSG_CHANGE_MAIN_PAGE, newPageIndex, 0).sendToTarget();
            }
        };
        mWaitDialog.showWhileRun(rb);
    }

    /////////////////////MediaPlayListener////////////////////////////////////
    @Override
    public void onBeginPlay() {

    }

    @Override
    public void onEndPlay() {

    }

    @Override
    public void onPlay(long now, long total) {

    }

    /**
     * Routes the player's failure through mHandler, giving the same toast and idle reset as a
     * failed open.
     */
    @Override
    public void onPlayFailed() {
        mHandler.sendEmptyMessage(MSG_OPEN_LIVE_STREAM_FAILED);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Any previous codec is released before a new one is set up on this surface at 1920 by
        // 1080; exceptions are caught so a failed setup does not crash surface creation.
        if(mPlayer != null) {
            try {
                mPlayer.destoryMediaCodec();
                mPlayer.initMediaCodec(holder.getSurface(), 1920, 1080);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the codec with the surface; onStop also calls destoryMediaCodec, so release can
        // be requested twice in one stop.
        if(mPlayer != null) {
            mPlayer.destoryMediaCodec();
        }
    }

    @Override
    public void onRecordStopCallback(String savePath) {
        // Posts the finish message so the record button is cleared and the toast shown in
        // handleMessage.
        mHandler.sendEmptyMessage(MSG_RECORD_FINISH);
    }

    @Override
    public void onCaptureFinishCallback(String savePath) {

    }
}
