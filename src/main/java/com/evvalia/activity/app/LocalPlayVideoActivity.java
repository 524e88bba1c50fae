/*
 * Plays a list of local videos passed in the launching intent, one at a time from a given
 * position. Beside the video it draws the clip's GPS track on a map, up to the point reached in
 * playback. Creating the video surface starts playback through a PlayVideoThread, and onPrepared
 * then hides the loading dialog and starts the player. A handler message repeats every second
 * between onStart and onStop to redraw the route. Portrait shows the map under the video, while
 * landscape hides the map and gives the video the whole screen.
 */
package com.evvalia.activity.app;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppVideo;
import com.evvalia.manager.map.ProjectionHelper;
import com.evvalia.manager.map.TLocation;
import com.evvalia.tools.tviews.LightProgressDialog;
import com.evvalia.tools.util.Logger;
import com.evvalia.video.player.MediaControllerView;
import com.evvalia.video.player.VideoPlayer;
import com.evvalia.xiangpai.R;

import java.util.List;

public class LocalPlayVideoActivity extends XploreActivity
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

    /**
     * Handler message codes for onMessage, each an offset from MSG_IDLE, so MSG_PLAY_ERROR is 16
     * and MSG_HIDE_LOADING is 49.
     */
    private static final int MSG_IDLE = 0;
    private static final int MSG_UPDATE_GPS = MSG_IDLE + 1;
    private static final int MSG_FINISH_WITH_TOAST = MSG_IDLE + 2;

    private static final int MSG_PLAY_ERROR = MSG_IDLE + 16;
    private static final int MSG_PLAY_NEXT = MSG_IDLE + 17;

    private static final int MSG_SHOW_LOADING = MSG_IDLE + 48;
    private static final int MSG_HIDE_LOADING = MSG_IDLE + 49;

    VideoPlayer player = null;
    private MediaControllerView mediaController = null;
    private RelativeLayout videoContainer = null;
    private SurfaceView surfaceView = null;
    private RelativeLayout mapContainer = null;
    private View mapView = null;

    private ProjectionHelper mapManager = null;

    private RelativeLayout controlBar = null;
    private TextView titleText = null;

    /**
     * GPS points of the current video, indexed in proportion to playback time by updateGpsList;
     * while this is null or empty no route is drawn.
     */
    List locations = null;
    private List videoList = null;
    /**
     * Position in videoList of the clip playing now. It stays -1 without an intent, and any value
     * outside the list makes playCurrentVideo close the activity.
     */
    private int currentIndex = -1;

    private LightProgressDialog loadingDialog = null;

    /**
     * Reads the GPS track stored for a video through AppFileManager, using both its file path and
     * its file name.
     */
    List loadLocations(AppVideo video) {
        return AppFileManager.getInstance().getGpsTrack(video.filePath, video.fileName);
    }

    /**
     * Shows the map and sizes the surface for portrait use. For a 1080-pixel-wide screen the video
     * height is 1080 * 9 / 16 = 607 after integer division; the screen height is not read.
     */
    private void showMapLayout(int screenWidth, int screenHeight) {
        mapContainer.setVisibility(View.VISIBLE);
        mapView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = screenWidth;
        // keep a 16:9 video area above the map
        params.height = params.width * 9 / 16;
    }

    /**
     * Hides the map and stretches the surface to the full screen width and height.
     */
    private void showFullVideoLayout(int screenWidth, int screenHeight) {
        mapContainer.setVisibility(View.GONE);
        mapView.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
    }

    /**
     * Draws the part of the route already covered, choosing how many points to draw in proportion
     * to playback progress. It returns early while the map is hidden, as in the landscape layout,
     * or when there are no points.
     */
    private void updateGpsList() {
        if (mapView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (locations == null || locations.size() == 0) {
            return;
        }
        int current = player.getCurrentPosition();
        int total = player.getDuration();
        if (total > 0) {
            Logger.logDebug("", "updateGPSList, current = " + current + ", total = " + total + ", mLocationList.size() = " + locations.size());
            // current * size is taken in long, so a very long video with many points does not
            // overflow before the division.
            int index = (int) ((long) current * locations.size() / total);
            // Example: at 30,000 of 120,000 ms with 200 points, the index is 30,000 * 200 /
            // 120,000 = 50, so the first 50 points are drawn. Near the end of playback the index
            // is capped at size - 1.
            if (index >= locations.size() - 1)
                index = locations.size() - 1;
            // An index of 0, at the very start of playback, leaves the map as it was.
            if (index > 0) {
                Logger.logDebug("", "updateGPSList index = " + index);

                List list = locations.subList(0, index);
                // The map is cleared first so each update replaces the previous route instead of
                // adding to it. The marker goes on the first point of the drawn part.
                mapManager.clearMap();
                mapManager.addRoute(list);
                mapManager.drawLocation((TLocation) list.get(0));
            }
        }
    }

    /**
     * Creates the player and registers this activity for prepared, completion and error events.
     * initViews needs this player to exist so it can attach the controller and the surface.
     */
    private void initPlayer() {
        player = new VideoPlayer(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setScreenOn(true);
        player.setOnErrorListener(this);
    }

    /**
     * Plays the entry at currentIndex on a PlayVideoThread. It closes the activity when the list
     * is missing or the index falls outside it, which is also how stepping past the last video
     * through MSG_PLAY_NEXT ends playback.
     */
    private void playCurrentVideo() {
        if (videoList == null || currentIndex < 0 || currentIndex >= videoList.size()) {
            finish();
            return;
        }
        AppVideo video = (AppVideo) videoList.get(currentIndex);
        titleText.setText(video.fileShowName);
        PlayVideoThread playVideoThread = new PlayVideoThread(this, video);
        playVideoThread.start();
    }

    /**
     * Shows or hides the media controller and the control bar together, using the controller's
     * visibility as the current state.
     */
    private void toggleControls() {
        if (mediaController.getVisibility() == View.VISIBLE) {
            mediaController.hide();
            controlBar.setVisibility(View.GONE);
        } else {
            controlBar.setVisibility(View.VISIBLE);
            mediaController.showFor(0);
        }
    }


    /**
     * Depends on player and mapManager being created first, as onCreate does, and starts in the
     * map layout.
     */
    @Override
    protected void initViews() {
        super.initViews();
        findClickableButton(R.id.back_button);
        mediaController = (MediaControllerView) findClickableView(R.id.media_controller);
        player.setController(mediaController);
        videoContainer = findRelativeLayout(R.id.video_container);
        surfaceView = (SurfaceView) findViewById(R.id.local_video);
        player.setSurface(surfaceView.getHolder().getSurface());
        mapContainer = findRelativeLayout(R.id.map_container);
        mapView = mapManager.getView();
        mapContainer.addView(mapView);
        controlBar = findRelativeLayout(R.id.control_bar);
        titleText = findTextView(R.id.video_title);
        surfaceView.getHolder().addCallback(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        showMapLayout(dm.widthPixels, dm.heightPixels);
    }


    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case MSG_UPDATE_GPS:
                // Removing pending copies before posting again keeps a single one-second loop,
                // even when onStart sends an extra message.
                handler.removeMessages(MSG_UPDATE_GPS);
                updateGpsList();
                handler.sendEmptyMessageDelayed(MSG_UPDATE_GPS, 1000);
                break;
            case MSG_SHOW_LOADING:
                loadingDialog.show();
                break;
            case MSG_HIDE_LOADING:
                loadingDialog.dismiss();
                break;
            case MSG_PLAY_NEXT:
                // Advances to the next video; past the end, playCurrentVideo finishes the
                // activity.
                currentIndex++;
                playCurrentVideo();
                break;
            // PlayVideoThread sends this when the video cannot be opened: an error toast, and the
            // player closes rather than moving to the next video.
            case MSG_PLAY_ERROR:
                Logger.showSingleToast(this, getString(R.string.local_video_play_error));
                finish();
                break;
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        surfaceView.setOnClickListener(this);
        videoContainer.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        if (player != null) {
            player.release();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.video_container:
            case R.id.local_video:
                toggleControls();
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    /**
     * Re-lays out the screen on rotation. An undefined orientation falls back to comparing the
     * screen sides, so 1920 x 1080 gets the full video layout.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            showMapLayout(dm.widthPixels, dm.heightPixels);
        else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            showFullVideoLayout(dm.widthPixels, dm.heightPixels);
        else if (dm.widthPixels > dm.heightPixels) {
            showFullVideoLayout(dm.widthPixels, dm.heightPixels);
        } else {
            showMapLayout(dm.widthPixels, dm.heightPixels);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_local_play_video);
        // The map helper and the player are built before initViews, which reads the map view from
        // mapManager and calls into player.
        mapManager = new ProjectionHelper(this, null);
        mapManager.init();

        initPlayer();
        loadingDialog = new LightProgressDialog(this, "");

        initViews();
        initListeners();

        // The list and start position are read here, before the surface exists, so surfaceCreated
        // finds them when it starts playback.
        if (getIntent() != null) {
            videoList = getIntent().getParcelableArrayListExtra("app_file_play_video_list");
            currentIndex = getIntent().getIntExtra("app_file_play_video_POSITION", 0);
        }
        if (videoList == null) {
            Logger.showSingleToast(this, getString(R.string.data_error));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        if (mapManager != null) {
            mapManager.release();
            mapManager = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        System.out.println("onError");
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Hiding goes through the handler, so the dialog change runs in onMessage.
        handler.sendEmptyMessage(MSG_HIDE_LOADING);
        player.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the one-second GPS redraw loop handled in onMessage.
        handler.sendEmptyMessage(MSG_UPDATE_GPS);
    }

    @Override
    protected void onStop() {
        // Pauses playback and stops the GPS loop while the activity is not visible; onStart
        // restarts the loop.
        if (player != null) {
            player.pause();
        }
        handler.removeMessages(MSG_UPDATE_GPS);
        super.onStop();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Playback of the current entry begins once the surface can draw.
        playCurrentVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
}
