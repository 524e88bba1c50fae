/*
 * Lists one category of device videos in a grid, chosen by the DEVICE_VIDEO_TYPE extra, and lets
 * the user select, delete, download or open them. FileGridAdapter holds the items, and
 * syncVideoMapping links each item to the matching local AppVideo through findVideoFor, using
 * videoList from AppFileManager. Longer work runs in Runnables and threads under the wait dialog,
 * and onMessage handles the codes that drive the loading dialog, the empty hint and list refresh.
 * Edit mode is tied to editBar visibility and the adapter's selection mode, and onBackPressed
 * leaves it before any other back action.
 */
package com.evvalia.activity.device;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.evvalia.xplore.R;
import com.evvalia.activity.app.XploreDeviceActivity;
import com.evvalia.adapter.file.FileGridAdapter;
import com.evvalia.adapter.file.model.SelectableFileItem;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppVideo;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.cyvetec.sdk.CbbFile;

import java.io.File;
import java.util.List;

public class DeviceVideoActivity extends XploreDeviceActivity{
	
	/**
	 * Values of the DEVICE_VIDEO_TYPE extra; any value other than 1 or 2 gets the default title.
	 */
	public static final int VIDEO_TYPE_DEFAULT = 0;
	public static final int VIDEO_TYPE_LOCKED = 1;
	public static final int VIDEO_TYPE_EVENT = 2;
	
	private static final int MSG_SHOW_LOADING = 1;
	private static final int MSG_HIDE_LOADING = 2;
	private static final int MSG_REFRESH_LIST = 3;
	private static final int MSG_FINISH = 4;
	private static final int MSG_SHOW_EMPTY = 5;
	private static final int MSG_HIDE_EMPTY = 6;
	
	private static final int MSG_SHOW_ERROR = 16;
	
	private GridView videoGrid = null;
	FileGridAdapter videoAdapter = null;
	
	View editBar = null;
	private Button selectAllButton = null;
	
	private TextView emptyHint = null;
	
	private NormalDialog deleteDialog = null;
	
	TransparentWaitDialog loadingDialog = null;
	
	/**
	 * Read once from the intent in onCreate; VIDEO_TYPE_DEFAULT when the extra is absent.
	 */
	int videoType = VIDEO_TYPE_DEFAULT;
	
	private TextView titleView = null;
	
	/**
	 * Local videos from AppFileManager, reloaded by syncVideoMapping and loadVideoList and
	 * searched by findVideoFor.
	 */
	private List videoList = null;
	/**
	 * Set by startSync so that only one OpenVideoMapThread starts; nothing in this class clears
	 * it.
	 */
	boolean syncStarted = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_video);
		
		init();
		initViews();
		
		if (getIntent() != null) {
			videoType = getIntent().getIntExtra("DEVICE_VIDEO_TYPE", VIDEO_TYPE_DEFAULT);
		}
		
		if (videoType == VIDEO_TYPE_EVENT) {
			titleView.setText(getString(R.string.dynamic_Anor));
		}
		else if (videoType == VIDEO_TYPE_LOCKED) {
			titleView.setText(getString(R.string.video_info_lock));	
		}
		else {
			titleView.setText(getString(R.string.locat_video));
		}
		
		loadVideoList();
	}
	
	@Override
	protected void init() {
		super.init();
		
		editBar = findViewById(R.id.layout_video_edit_bar);
		// Hidden at start, so the first edit tap in onClick shows it.
		editBar.setVisibility(View.INVISIBLE);
		
		titleView = findTextView(R.id.tv_video_title);
		
		findClickableButton(R.id.ibtn_back);
		findClickableButton(R.id.btn_sync);
		findClickableButton(R.id.btn_edit);
		findClickableButton(R.id.btn_delete);
		findClickableRelativeLayout(R.id.layout_delete);
		findClickableButton(R.id.btn_upload);
		findClickableRelativeLayout(R.id.layout_upload);
		selectAllButton = findClickableButton(R.id.btn_select_all);
		findClickableRelativeLayout(R.id.layout_select_all);
		
		videoGrid = (GridView) findViewById(R.id.gv_video);
		File outputDir = AppFileManager.getInstance().getDeviceVideoDir();
		// The adapter gets the path of the device video directory, the same directory
		// DeviceShowPhotoActivity uses for cached JPEGs.
		videoAdapter = new FileGridAdapter(DeviceVideoActivity.this, videoGrid, outputDir.getAbsolutePath());
		videoGrid.setAdapter(videoAdapter);
		// Starts out of selection mode, matching the hidden edit bar.
		videoAdapter.setSelectionMode(false);
		
		emptyHint = findTextView(R.id.tv_empty);
		
		loadingDialog = new TransparentWaitDialog(this);
		loadingDialog.setCancelable(false);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		videoGrid.setOnItemClickListener(new VideoItemClickListener(this));
		videoGrid.setOnItemLongClickListener(new VideoItemLongClickListener(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume before the adapter refreshes, so the refreshed grid uses the
		// current links.
		syncVideoMapping();
		
		if (videoAdapter != null) {
			videoAdapter.refresh();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onMessage(final Message message) {
		super.onMessage(message);
		
		switch (message.what) {
			case MSG_FINISH:
				finish();
				break;
			case MSG_SHOW_LOADING:
				loadingDialog.show();
				break;
			case MSG_HIDE_LOADING:
				loadingDialog.dismiss();
				break;
			case MSG_REFRESH_LIST:
				videoAdapter.refresh();
				break;
			case MSG_SHOW_EMPTY:
				emptyHint.setVisibility(View.VISIBLE);
				break;
			case MSG_HIDE_EMPTY:
				emptyHint.setVisibility(View.GONE);
				break;
			case MSG_SHOW_ERROR:
				Logger.showSingleToast(DeviceVideoActivity.this, getString(R.string.app_video_load_error));
				break;
			default:
				break;
		}
	}
	
	@Override
	public void showProgress() {
		// Pauses the adapter's loading, then stops a device transfer only when the device manager
		// exists and reports a connection.
		videoAdapter.pauseLoading();
		
		if (CarDeviceManager.getInstance() != null && CarDeviceManager.getInstance().isConnected()) {
			CarDeviceManager.getInstance().stopTransfer();
		}
	}
	
	@Override
	public void refreshList() {
	}
	
	/**
	 * Reloads videoList first because findVideoFor searches it; each adapter item's video becomes
	 * its match, or null if there is none.
	 */
	private void syncVideoMapping() {
		if (videoAdapter != null) {
			videoList = AppFileManager.getInstance().listVideos();
			List itemList = videoAdapter.getItems();
			for (int i = 0; i < itemList.size(); i++) {
				SelectableFileItem item = (SelectableFileItem) itemList.get(i);
				item.video = findVideoFor(item.file);
			}
		}
	}
	
	public void loadVideoList() {
		// videoList is made current before LoadVideoListRunnable runs under the wait dialog.
		videoList = AppFileManager.getInstance().listVideos();
		loadingDialog.runWithDialog(new LoadVideoListRunnable(this));
	}
	
	private void startSync() {
		if (!syncStarted) {
			syncStarted = true;
			OpenVideoMapThread thread = new OpenVideoMapThread(this);
			thread.start();
		}
	}

	private void startBatchDownload() {
		loadingDialog.runSilently(new DownloadSelectedRunnable(this));
	}
	
	/**
	 * A linear search that returns the first AppVideo whose file name FormatUtils.isSameBase
	 * matches to the device file; it returns null for a null file or an empty list.
	 */
	AppVideo findVideoFor(CbbFile file) {
		if (videoList != null && videoList.size() != 0 && file != null) {
			int size = videoList.size();
			for (int i = 0; i < size; i++) {
				AppVideo item = (AppVideo) videoList.get(i);
				if (FormatUtils.isSameBase(item.fileName, file.fileName)) {
					return item;
				}
			}
		}
		return null;
	}
	
	private void showDeleteConfirm() {
		// With nothing selected, only a toast is shown.
		List<SelectableFileItem> selectedList = videoAdapter.getSelectedItems();
		if (selectedList == null || selectedList.size() == 0) {
			Logger.showSingleToast(this, getString(R.string.set_number));
		}
		else {
			if (deleteDialog == null) {
				deleteDialog = new NormalDialog(this, getString(R.string.info_choose_remove));
			}
			// The dialog is reused, but its listener is replaced each time because it carries the
			// current selection list.
			deleteDialog.setOkListener(new DeleteSelectedClickListener(this, selectedList));
			deleteDialog.show();
		}
	}
	
	private void toggleSelectAll() {
		// Flips the button's selected state and applies the new state to every item.
		selectAllButton.setSelected(!selectAllButton.isSelected());
		videoAdapter.selectAll(selectAllButton.isSelected());
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves selection mode; StopVideoRunnable runs only from normal mode.
		if (videoAdapter.isSelectionMode()) {
			videoAdapter.setSelectionMode(false);
			editBar.setVisibility(View.INVISIBLE);
		}
		else {
			loadingDialog.runSilently(new StopVideoRunnable(this));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			onBackPressed();
			break;
		case R.id.btn_edit:
			// editBar visibility decides which way the toggle goes, and entering edit mode also
			// clears any earlier selection.
			if (editBar.getVisibility() == View.INVISIBLE) {
				editBar.setVisibility(View.VISIBLE);
				videoAdapter.setSelectionMode(true);
				videoAdapter.selectAll(false);
			}
			else {
				editBar.setVisibility(View.INVISIBLE);
				videoAdapter.setSelectionMode(false);
			}
		
			break;
		case R.id.btn_sync:
			startSync();
			break;
		case R.id.btn_select_all:
		case R.id.layout_select_all:
			toggleSelectAll();
			break;
		case R.id.btn_delete:
		case R.id.layout_delete:
			showDeleteConfirm();
			break;
		case R.id.btn_upload:
		case R.id.layout_upload:
			startBatchDownload();
			break;
		default:
			break;
		}
	}
}
