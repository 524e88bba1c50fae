/*
 * Shows the app's photos in a grid with a selection mode for edit, share, delete and select-all,
 * plus import from the camera or the gallery through an action sheet. The grid is refilled from
 * AppFileManager in onResume, and dialog, grid and empty-hint changes go through handler messages
 * handled in onMessage. The select button toggles select mode, the bottom bar's visibility tracks
 * it, and back leaves select mode before leaving the screen. A camera capture is written to a temp
 * file and then copied into the photo directory under a timestamp name; a gallery pick is resolved
 * to a path and copied by CopyPhotoTask under the progress dialog.
 */
package com.evvalia.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.evvalia.adapter.app.LocalPhotoAdapter;
import com.evvalia.adapter.app.node.PhotoNode;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.app_file.AppPhoto;
import com.evvalia.tools.ShareHelper;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.FileUtils;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.List;

public class LocalPhotoActivity extends XploreActivity {
	private static final int MSG_SHOW_DIALOG = 1;
	private static final int MSG_HIDE_DIALOG = 2;
	/**
	 * Request codes are matched only in onActivityResult, apart from handler message codes, so
	 * sharing the value 1 with MSG_SHOW_DIALOG causes no clash.
	 */
	private static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_PICK = 2;
	private static final int MSG_REFRESH_GRID = 3;
	private static final int MSG_SHOW_EMPTY_HINT = 5;
	private static final int MSG_HIDE_EMPTY_HINT = 6;
	private GridView photoGrid = null;
	LocalPhotoAdapter photoAdapter = null;
	View bottomBar = null;
	private Button selectAllButton = null;
	private NormalDialog selectionDialog = null;
	private TransparentWaitDialog progressDialog = null;
	private AlertView actionSheet = null;
	private TextView emptyHintView = null;
	
	/**
	 * While true, loadPhotos returns without starting another LocalPhotoMapThread.
	 */
	boolean isLoading = false;
	/**
	 * Set by openCamera and read when the capture result arrives.
	 */
	private File cameraImageFile = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_photo);
		initViews();
		initListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshPhotoList();
	}

	@Override
	protected void initViews() {
		super.initViews();
		bottomBar = findViewById(R.id.bottom_bar);
		// Hidden until select mode is turned on; onClick reads this visibility as the select-mode
		// flag.
		bottomBar.setVisibility(View.INVISIBLE);
		findClickableButton(R.id.top_bar_back);
		findClickableButton(R.id.top_bar_show);
		// Load
		findClickableButton(R.id.local_photo_load);
		// Select
		findClickableButton(R.id.local_photo_select);
		// Edit
		findClickableButton(R.id.local_photo_edt);
		findClickableImageView(R.id.local_photo_edt_image);
		// Delete
		findClickableButton(R.id.local_photo_delete);
		findClickableImageView(R.id.local_photo_delete_image);
		// Share
		findClickableButton(R.id.local_photo_share);
		findClickableImageView(R.id.local_photo_share_image);
		// Select All
		selectAllButton = findClickableButton(R.id.local_photo_select_all);
		findClickableImageView(R.id.local_photo_select_all_image);
		// Photo grid
		photoGrid = (GridView) findViewById(R.id.local_photo_grid);
		photoAdapter = new LocalPhotoAdapter(this, photoGrid);
		photoGrid.setAdapter(photoAdapter);
		photoAdapter.setSelectMode(false);
		progressDialog = new TransparentWaitDialog(this);
		progressDialog.setTitle(getString(R.string.local_photo_handle_title));
		// Hint
		emptyHintView = findTextView(R.id.xplore_empty_view_image_text);
	}
	
	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case MSG_SHOW_DIALOG:
			progressDialog.show();
			break;
		case MSG_HIDE_DIALOG:
			progressDialog.dismiss();
			break;
		case MSG_REFRESH_GRID:
			photoAdapter.refresh();
			break;
		case MSG_SHOW_EMPTY_HINT:
			emptyHintView.setVisibility(View.VISIBLE);
			break;
		case MSG_HIDE_EMPTY_HINT:
			emptyHintView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		photoGrid.setOnItemClickListener(new LocalPhotoItemClickListener(this));
		photoGrid.setOnItemLongClickListener(new LocalPhotoItemLongClickListener(this));
	}

	private void loadPhotos() {
		if (isLoading) {
			return;
		}
		isLoading = true;
		(new LocalPhotoMapThread(this)).start();
	}

	public void refreshPhotoList() {
		List photoList = AppFileManager.getInstance().getPhotoList();
		// Rebuilds only when the count differs: adapter at 5 and list at 6 rebuilds; both at 5
		// only hides the hint; a null or empty list shows the hint.
		if (photoList != null && photoList.size() != photoAdapter.getCount()) {
			handler.sendEmptyMessage(MSG_HIDE_EMPTY_HINT);
			photoAdapter.clearItems();
			for (AppPhoto photo : (List<AppPhoto>) photoList) {
				photoAdapter.addItem(new PhotoNode(photo));
			}
			// A rebuild also leaves select mode and clears every selection, so stale selections
			// never refer to removed nodes.
			photoAdapter.setSelectMode(false);
			photoAdapter.selectAll(false);
			photoAdapter.refresh();
		} else if (photoList != null && photoList.size() != 0) {
			handler.sendEmptyMessage(MSG_HIDE_EMPTY_HINT);
		} else {
			handler.sendEmptyMessage(MSG_SHOW_EMPTY_HINT);
		}
		
	}
	
	private void editSelectedPhoto() {
		List selectedList = photoAdapter.getSelectedItems();
		if (selectedList == null || selectedList.isEmpty()) {
			Logger.showSingleToast(this, getString(R.string.select_none));
		} else {
			// Edit and share both need exactly one selected photo; zero or several produce a toast
			// instead.
			if (selectedList.size() != 1) {
				Logger.showSingleToast(this, getString(R.string.select_single));
			} else {
				PhotoNode selected = (PhotoNode) selectedList.get(0);
				Intent intent = new Intent(this, PhotoFilterGPUImageActivity.class);
				intent.putExtra("image_utils_image_path", ((AppPhoto)selected.photo).filePath);
				startActivity(intent);
			}
		}
	}

	private void shareSelectedPhoto() {
		List selectedList = photoAdapter.getSelectedItems();
		if (selectedList == null || selectedList.isEmpty()) {
			Logger.showSingleToast(this, getString(R.string.select_none));
		} else {
			if (selectedList.size() != 1) {
				Logger.showSingleToast(this, getString(R.string.select_single));
			} else {
				PhotoNode selected = (PhotoNode) selectedList.get(0);
				// Shares the selected photo's file path; the publish listener receives the node
				// itself.
				ShareHelper.shareImage(this, "", ((AppPhoto)selected.photo).filePath, null, new PhotoPublishClickListener(this, selected));
			}
		}
	}

	private void deleteSelectedPhotos() {
		List selectedList = photoAdapter.getSelectedItems();
		if (selectedList == null || selectedList.size() == 0) {
			Logger.showSingleToast(this, getString(R.string.select_none));
		} else { 
			// The dialog is reused, but its OK listener is replaced each time so it deletes the
			// current selection.
			if (selectionDialog == null) {
				selectionDialog = new NormalDialog(this, getString(R.string.delete_selected_confirm));
			}
			selectionDialog.setOkListener(new DeletePhotosClickListener(this, selectedList));
			selectionDialog.show();
		}
	}
	
	private void toggleSelectAll() {
		// The button's selected state is the single source for the select-all toggle.
		selectAllButton.setSelected(!selectAllButton.isSelected());
		photoAdapter.selectAll(selectAllButton.isSelected());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			onBackPressed();
			break;
		case R.id.top_bar_show:
			showActionSheet();
			break;
		case R.id.local_photo_load:
			// Load
			loadPhotos();
			break;
		case R.id.local_photo_select:
			// Select, including checkbox beside every photo and bottom buttons
			if (bottomBar.getVisibility() == View.INVISIBLE) {
				bottomBar.setVisibility(View.VISIBLE);
				photoAdapter.setSelectMode(true);
			} else {
				bottomBar.setVisibility(View.INVISIBLE);
				photoAdapter.setSelectMode(false);
				photoAdapter.selectAll(false);
			}
			break;
		case R.id.local_photo_delete:
		case R.id.local_photo_delete_image:
			deleteSelectedPhotos();
			break;
		case R.id.local_photo_share:
		case R.id.local_photo_share_image:
			shareSelectedPhoto();
			break;
		case R.id.local_photo_select_all:
		case R.id.local_photo_select_all_image:
			toggleSelectAll();
			break;
		case R.id.local_photo_edt:
		case R.id.local_photo_edt_image:
			editSelectedPhoto();
			break;
		default:
			break;
		}
	}
	
	private void showActionSheet() {
		String[] item = { getString(R.string.local_photo_show_action_tph), 
				getString(R.string.local_photo_show_action_photo) };
		actionSheet = new AlertView(getString(R.string.local_photo_show_action_title),
				null, 
				getString(R.string.local_photo_show_action_cancel), 
				null, item, this,
				AlertView.Style.ActionSheet, new OptionSelectCallback(this));
		actionSheet.show();
	}

	@Override
	public void onBackPressed() {
		// In select mode, back only leaves select mode and clears selections, matching the select
		// button's off path.
		if (photoAdapter.isSelectMode()) {
			photoAdapter.setSelectMode(false);
			photoAdapter.selectAll(false);
			bottomBar.setVisibility(View.INVISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAPTURE) {
			if (resultCode == Activity.RESULT_OK) {
				// Copies only when openCamera set the temp file; the name follows yyyyMMddHHmmss
				// with a .jpg suffix.
				if (cameraImageFile != null) {
					String fileName = FormatUtils.formatCurrentTime("yyyyMMddHHmmss") + ".jpg";
					File destFile = new File(AppFileManager.getInstance().getPhotoDir(), fileName);
					AppFileManager.getInstance().copyFile(cameraImageFile, destFile);
				}
			}
		} else if (requestCode == REQUEST_PICK) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				final Uri uri = data.getData();
				String file = FileUtils.getPathFromUri(this, uri);
				// The copy from the resolved path runs through CopyPhotoTask under the progress
				// dialog.
				progressDialog.runWithDialog(new CopyPhotoTask(this, file));
			}
		}
	}
	
	final void openCamera() {
		Intent intent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The same temp file name is used for every capture, so each capture overwrites the last
		// one.
		cameraImageFile = new File(AppFileManager.getInstance().getTempDir(), "takePhotoTmp.jpg");
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(cameraImageFile));
		startActivityForResult(intent, REQUEST_CAPTURE);
	}
	
	final void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, REQUEST_PICK);
	}
}
