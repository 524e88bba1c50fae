/*
 * Manages the app's local video library. It shows a grid of videos built from AppFileManager, a
 * select mode with a bottom bar for editing, publishing and deleting, and an add menu to record a
 * clip with the camera or import one from the gallery. Uploads and video conversion report
 * progress by posting handler messages, and onMessage turns these into dialog and list updates.
 * refreshVideoList rebuilds the grid on every onResume and leaves select mode, so clips recorded
 * or imported meanwhile appear on return.
 */
package com.evvalia.activity.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.bigkoo.alertview.AlertView;
import com.evvalia.activity.community.CommunityUserLoginActivity;
import com.evvalia.adapter.app.LocalVideoAdapter;
import com.evvalia.adapter.app.node.VideoNode;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppVideo;
import com.evvalia.net.ShareManager;
import com.evvalia.player.mediautils.VideoEdit;
import com.evvalia.tools.ShareHelper;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.ProgressDialog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.FileUtils;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.tools.util.MediaUtils2;
import com.evvalia.tools.util.VideoSize;
import com.evvalia.transfer.UploadListener;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalVideoActivity extends XploreActivity implements UploadListener, VideoEdit.ConvertCallback {
    /**
     * Handler message codes for onMessage. The REQUEST_ values below reuse some of the same
     * numbers but serve only as activity request codes.
     */
    private static final int MSG_SHOW_WAIT = 1;
    private static final int MSG_HIDE_WAIT = 2;
    private static final int MSG_REFRESH_LIST = 3;

    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_RECORD_VIDEO = 2;
    private static final int REQUEST_PICK_VIDEO = 3;

    private static final int MSG_SHOW_PROGRESS = 4;
    private static final int MSG_UPDATE_PROGRESS = 5;
    private static final int MSG_UPLOAD_DONE = 6;

    private static final int MSG_CONVERT_START = 256;
    private static final int MSG_CONVERO_PROGRESS = 257;
    private static final int MSG_CONVERT_DONE = 258;
    private static final int MSG_CONVERT_ERROR = 259;

    private static final int MSG_SHOW_EMPTY = 7;
    private static final int MSG_HIDE_EMPTY = 8;

    private GridView gridView = null;
    LocalVideoAdapter adapter = null;
    View bottomBar = null;
    private Button selectAllButton = null;
    /**
     * Confirmation dialog for deletion, created once and reused; deleteSelected gives it a new
     * listener on each call.
     */
    private NormalDialog actionDialog = null;
    private TransparentWaitDialog waitDialog = null;
    private ProgressDialog progressDialog = null;

    PlatformListFakeActivity shareList = null;
    View shareView = null;
    List shareItems = null;
    OnekeyShare oneKeyShare = null;
    /**
     * Path of the video being published; onProgress reports only uploads for this path.
     */
    String pendingPath = null;
    String convertOutputPath = null;

    private AlertView actionSheet = null;
    private TextView emptyText = null;
    /**
     * Guards startMediaScan so that another scan thread is not started while the flag is set.
     */
    boolean isScanning = false;

    /**
     * Temporary target file for the camera recording, copied into the video folder when the
     * recording returns.
     */
    private File recordFile = null;

    private VideoEdit videoEditor = null;

    /**
     * Converts inputPath to outputPath with a fresh VideoEdit, destroying any earlier one first so
     * that only one editor is held. Progress comes back through onConvertCallback.
     */
    void convertVideo(String inputPath, String outputPath) {
        if (videoEditor != null) {
            videoEditor.destory();
            videoEditor = null;
        }
        videoEditor = new VideoEdit(this);
        videoEditor.setAudioMode(1);
        videoEditor.setOnConvertCallback(this);
        videoEditor.startConvert(inputPath, "", outputPath);
    }

    /**
     * Refuses files over 20 * 1024 * 1024 = 20,971,520 bytes with a toast, and passes smaller ones
     * to compressAndShare. File.length gives 0 for a missing file, so such a path passes the
     * check.
     */
    void checkSizeAndShare(String path) {
        File file = new File(path);
        if (file.length() > 20 * 1024 * 1024) {
            Logger.showSingleToast(this, getString(R.string.video_too_big));
            return;
        }
        compressAndShare(path);
    }

    /**
     * Opens the platform share with the stored shareView and shareItems; it runs once an upload
     * has finished.
     */
    private void shareToPlatform() {
        shareList.onShareButtonClick(shareView, shareItems);
    }

    private void compressAndShare(String path) {
        ShareImageThread uploadVideoThread = new ShareImageThread(this, path);
        uploadVideoThread.start();
    }

    /**
     * Starts a MapFileListThread unless isScanning is already set; this method sets the flag but
     * does not clear it.
     */
    private void startMediaScan() {
        if (isScanning)
            return;

        isScanning = true;
        new MapFileListThread(this).start();
    }

    /**
     * Returns true only for video files larger than 960x540 in both dimensions; an image file or
     * any other path gives false.
     */
    boolean isHighResolution(String path) {
        boolean b = false;
        if (AppFileManager.getInstance().isVideoFile(path)) {
            VideoSize videoSize = new VideoSize();
            MediaUtils2.readVideoSize(path, videoSize);
            // The test is strict on both sides: 1280 x 720 gives true, while exactly 960 x 540, or
            // 1920 x 540, gives false.
            if (videoSize.width > 960 && videoSize.height > 540) {
                b = true;
            }
            return b;
        }

        if (AppFileManager.getInstance().isImageFile(path)) {

        }
        return b;
    }

    /**
     * With one video selected, opens the single-video editor with its path. With two or more,
     * opens the clip editor with all their paths in the order getSelectedItems returns them. With
     * nothing selected, only a toast appears.
     */
    private void editSelected() {
        List items = adapter.getSelectedItems();
        if (items != null && items.size() > 0) {
            if (items.size() == 1) {
                Intent intent = new Intent(this, VideoEditActivity.class);
                intent.putExtra("video_edit_input_video_path", ((AppVideo) ((VideoNode) (items.get(0))).video).filePath);
                startActivity(intent);
            } else {
                ArrayList files = new ArrayList();
                for (Object video : items) {
                    files.add(((AppVideo) ((VideoNode) video).video).filePath);
                }
                Intent intent = new Intent(this, VideoClipActivity.class);
                intent.putExtra("VIDEO_CLIP_FILES", files);
                startActivity(intent);
            }
        } else {
            Logger.showSingleToast(this, getString(R.string.no_video_selected));
        }
    }

    /**
     * Checks run in order: something is selected, a user is logged in, then exactly one video is
     * chosen. Without a user it opens the login screen, and a successful login result calls this
     * method again through onActivityResult. The chosen path is kept in pendingPath before the
     * share dialog opens.
     */
    private void uploadSelected() {
        List items = adapter.getSelectedItems();
        if (items == null || items.isEmpty()) {
            Logger.showSingleToast(this, getString(R.string.no_video_selected));
            return;
        }
        if (ShareManager.getCurrentUser() == null) {
            Logger.showSingleToast(this, getString(R.string.share_need_login));
            openActivityForResult(CommunityUserLoginActivity.class, REQUEST_LOGIN);
            return;
        }
        if (items.size() != 1) {
            Logger.showSingleToast(this, getString(R.string.share_video_limited));
            return;
        }
        VideoNode node = (VideoNode) items.get(0);
        pendingPath = ((AppVideo) node.video).filePath;
        ShareHelper.shareWithListeners(this, getString(R.string.share_catch_mars), new PublishClickListener(this, node), new ShareSwitchListener(this));
    }


    private void deleteSelected() {
        List items = adapter.getSelectedItems();
        if (items == null || items.size() == 0) {
            Logger.showSingleToast(this, getString(R.string.no_video_selected));
            return;
        }
        if (actionDialog == null) {
            actionDialog = new NormalDialog(this, getString(R.string.confirm_to_delete_video));
        }
        // The listener is replaced on every call so that it deletes the current selection rather
        // than an earlier one.
        actionDialog.setOkListener(new DeleteClickListener(this, items));
        actionDialog.show();
    }

    /**
     * The button's own selected state serves as the select-all flag; each call flips it and
     * applies the new value to every item.
     */
    private void toggleSelectAll() {
        selectAllButton.setSelected(!selectAllButton.isSelected());
        adapter.selectAll(selectAllButton.isSelected());
    }

    private void showAddActionSheet() {
        String[] arrays = {getString(R.string.native_video_game), getString(R.string.take_new_video)};
        actionSheet = new AlertView(getString(R.string.video), null,
                getString(R.string.cance), null, arrays, this, AlertView.Style.ActionSheet,
                new LocalVideoDialogCallback(this));
        actionSheet.show();
    }

    final void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Recorded outside the video folder, which lists only the copy made on return.
        recordFile = new File(AppFileManager.getInstance().getLocalCachePath(), "recordTmp.mp4");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(recordFile));
        // EXTRA_DURATION_LIMIT is given in seconds, so recording stops at 15 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        startActivityForResult(intent, REQUEST_RECORD_VIDEO);
    }

    final void pickVideoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        // Asks for any video type while pointing at the media store's external images URI.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(intent, REQUEST_PICK_VIDEO);
    }

    @Override
    protected void initViews() {
        super.initViews();
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.INVISIBLE);
        findClickableButton(R.id.back_button);
        findClickableButton(R.id.nav_add_button);
        findClickableButton(R.id.nav_catched_button);
        findClickableButton(R.id.nav_edit_button);
        findClickableButton(R.id.catched_edit_button);
        findClickableRelativeLayout(R.id.video_edit_container);
        findClickableButton(R.id.catched_share_button);
        findClickableRelativeLayout(R.id.video_share_container);
        findClickableButton(R.id.catched_delete_button);
        findClickableRelativeLayout(R.id.video_delete_container);
        selectAllButton = findClickableButton(R.id.catched_select_button);
        findClickableRelativeLayout(R.id.video_select_container);
        gridView = (GridView) findViewById(R.id.video_grid_view);
        adapter = new LocalVideoAdapter(this, gridView);
        gridView.setAdapter(adapter);
        adapter.setSelectMode(false);
        waitDialog = new TransparentWaitDialog(this);
        waitDialog.setCancelable(false);
        waitDialog.setTitle(getString(R.string.loading));
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        emptyText = findTextView(R.id.empty_image_text);
    }

    @Override
    protected void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case MSG_REFRESH_LIST:
                adapter.refresh();
                break;
            case MSG_SHOW_WAIT:
                waitDialog.show();
                break;
            case MSG_HIDE_WAIT:
                waitDialog.dismiss();
                break;
            case MSG_UPDATE_PROGRESS:
                progressDialog.setProgress(message.arg1);
                break;
            // A finished upload closes the progress dialog and opens the platform share.
            case MSG_UPLOAD_DONE:
                progressDialog.dismiss();
                shareToPlatform();
                break;
            case MSG_SHOW_PROGRESS:
                progressDialog.setMessage(getString(R.string.uploading));
                progressDialog.show();
                break;
            case MSG_HIDE_EMPTY:
                emptyText.setVisibility(View.GONE);
                break;
            case MSG_SHOW_EMPTY:
                emptyText.setVisibility(View.VISIBLE);
                break;
            // Conversion and upload progress both arrive as a 0 to 100 percentage in arg1.
            case MSG_CONVERO_PROGRESS:
                progressDialog.setProgress((int) message.arg1);
                break;
            case MSG_CONVERT_START:
                progressDialog.setMessage(getString(R.string.converting));
                progressDialog.show();
                break;
            // A finished conversion hands the file at convertOutputPath to compressAndShare.
            case MSG_CONVERT_DONE:
                progressDialog.dismiss();
                compressAndShare(convertOutputPath);
                break;
            case MSG_CONVERT_ERROR:
                Logger.showSingleToast(this, getString(R.string.convert_error));
                progressDialog.dismiss();
                break;
        }
    }


    @Override
    public void onStart(String path) {

    }


    /**
     * Turns byte counts into a whole percentage: 5,000,000 of 20,000,000 gives 100 * 5,000,000 /
     * 20,000,000 = 25. Progress for any path other than pendingPath is ignored.
     */
    @Override
    public void onProgress(String path, long current, long total) {
        if (pendingPath.equals(path)) {
            int progress = (int) (100 * current / total);
            Message.obtain(handler, MSG_UPDATE_PROGRESS, progress, 0).sendToTarget();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        gridView.setOnItemClickListener(new VideoItemClickListener(this));
        gridView.setOnItemLongClickListener(new LocalVideoItemLongClickListener(this));
    }

    @Override
    public void onComplete(String path) {

    }

    /**
     * Rebuilds the grid from the current list of videos and shows or hides the empty text. It then
     * resets to browsing mode with nothing selected and the bottom bar hidden. A null list gives
     * an empty grid and shows the empty text.
     */
    public void refreshVideoList() {
        List videos = AppFileManager.getInstance().listVideos();
        adapter.clearItems();
        if (videos != null) {
            AppVideo video;
            // The loop's update step adds each node after the body has read the next video, so the
            // body only assigns.
            for (Iterator iterator = videos.iterator(); iterator.hasNext(); adapter.addItem(new VideoNode(video)))
                video = (AppVideo) iterator.next();
        }
        // The empty text's visibility is changed through the handler rather than set directly.
        if (adapter.getCount() > 0)
            handler.sendEmptyMessage(MSG_HIDE_EMPTY);
        else
            handler.sendEmptyMessage(MSG_SHOW_EMPTY);
        adapter.setSelectMode(false);
        adapter.selectAll(false);
        adapter.refresh();
        bottomBar.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of -1 is Activity.RESULT_OK; any other result, such as a cancelled camera
        // or picker, does nothing.
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == -1)
                uploadSelected();
        } else if (requestCode == REQUEST_RECORD_VIDEO) {
            if (resultCode == -1 && recordFile != null) {
                // Names the copy with the current time in yyyyMMddHHmmss form, a dash, a random
                // number from 0 to 999 and .mp4; a random value of 42 ends the name in -42.mp4.
                int random = (int) (Math.random() * 1000d);
                String name = FormatUtils.formatCurrentTime("yyyyMMddHHmmss") + "-" + random + ".mp4";
                File cachedFile = new File(AppFileManager.getInstance().getVideoDirectory(), name);
                AppFileManager.getInstance().copyFile(recordFile, cachedFile);
            }
        } else if (requestCode == REQUEST_PICK_VIDEO) {
            if (resultCode == -1 && data != null) {
                // The picked Uri is turned into a file path, and the import runs while the wait
                // dialog is shown.
                String path = FileUtils.getPathFromUri(this, data.getData());
                ImportVideoRunnable importVideoRunnable = new ImportVideoRunnable(this, path);
                waitDialog.runWithDialog(importVideoRunnable);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // In select mode, back leaves select mode and clears the selection instead of closing the
        // screen.
        if (adapter.isSelectMode()) {
            adapter.setSelectMode(false);
            adapter.selectAll(false);
            bottomBar.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.catched_edit_button:
            case R.id.video_edit_container:
                editSelected();
                break;
            case R.id.video_share_container:
            case R.id.catched_share_button:
                uploadSelected();
                break;
            case R.id.video_select_container:
            case R.id.catched_select_button:
                toggleSelectAll();
                break;
            case R.id.video_delete_container:
            case R.id.catched_delete_button:
                deleteSelected();
                break;
            case R.id.nav_edit_button:
                // The bottom bar's visibility doubles as the select-mode state: showing it turns
                // selection on, and hiding it turns selection off and clears every selection.
                if (bottomBar.getVisibility() == View.INVISIBLE) {
                    bottomBar.setVisibility(View.VISIBLE);
                    adapter.setSelectMode(true);
                } else {
                    bottomBar.setVisibility(View.INVISIBLE);
                    adapter.setSelectMode(false);
                    adapter.selectAll(false);
                }
                break;
            case R.id.nav_add_button:
                showAddActionSheet();
                break;
            case R.id.nav_catched_button:
                startMediaScan();
                break;
        }
    }

    /**
     * Maps the editor's states to handler messages: 0 is start, 1 progress, 2 done and 3 error,
     * and any other state is ignored. Progress uses float division, so 30 of 120 gives 25.
     */
    @Override
    public void onConvertCallback(int state, long current, long total) {
        int progress = 0;
        if (state == 1) {
            progress = (int) (current * 100F / total);
            Message.obtain(handler, MSG_CONVERO_PROGRESS, progress, 0).sendToTarget();
            return;
        }
        if (state == 0) {
            handler.sendEmptyMessage(MSG_CONVERT_START);
            return;
        }
        if (state == 2) {
            handler.sendEmptyMessage(MSG_CONVERT_DONE);
            return;
        }
        if (state == 3) {
            handler.sendEmptyMessage(MSG_CONVERT_ERROR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_local_video);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Destroys any editor still held, so that it does not outlive the activity.
        if (videoEditor != null) {
            videoEditor.destory();
            videoEditor = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up videos recorded or imported while another activity was in
        // front.
        refreshVideoList();
    }
}
