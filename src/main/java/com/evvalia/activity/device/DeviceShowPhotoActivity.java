/*
 * Shows one device photo full screen in a zoomable PhotoView. The image comes from a cached JPEG
 * named after the device file. If that file is missing, CreateThumbnailThread is started with the
 * target file while a progress bar shows, and MSG_LOAD_PHOTO runs loadPhoto again. A non-null
 * bitmapLoader marks that such a thread was started, and back navigation then waits through
 * WaitForThumbnailRunnable. Export hands the cached file to SavePhotoRunnable under the wait
 * dialog.
 */
package com.evvalia.activity.device;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalia.xplore.R;
import com.evvalia.activity.app.XploreDeviceActivity;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.SemaphoreGate;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tools.util.Logger;
import com.cyvetec.sdk.CbbFile;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class DeviceShowPhotoActivity extends XploreDeviceActivity {

	private static final int MSG_FINISH = 0;
	private static final int MSG_SHOW_LOADING = 1;
	private static final int MSG_HIDE_LOADING = 2;
	
	private static final int MSG_LOAD_PHOTO = 3;
	
	private static final int MSG_EXPORT_DONE = 16;
	
	private PhotoView photoView = null;
	
	/**
	 * The device file passed in the "device_photo" extra; onCreate finishes the activity when it
	 * is absent.
	 */
	CbbFile photoFile = null;
	
	private View toolbar = null;
	private TextView titleView = null;
	private ProgressBar progressBar = null;
	
	private Thread loadThread = null;
	
	private TransparentWaitDialog loadingDialog = null;
	
	/**
	 * Non-null only after a thumbnail thread has been started; handleBack tests it.
	 */
	SemaphoreGate bitmapLoader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_photo_show);
		
		loadingDialog = new TransparentWaitDialog(this);
		loadingDialog.setCancelable(false);
		
		Intent intent = getIntent();
		// Both checks finish the activity before init, so no views are looked up for a missing
		// photo.
		if (intent == null) {
			finish();
			return;
		}
		
		photoFile = intent.getParcelableExtra("device_photo");
		if (photoFile == null) {
			finish();
			return;
		}

		init();
		initViews();

		loadPhoto();
	}

	@Override
	protected void init() {
		super.init();
		
		photoView = (PhotoView) findViewById(R.id.photo_view);
		toolbar = findViewById(R.id.layout_top);
		titleView = (TextView) findViewById(R.id.tv_title);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		findClickableView(R.id.ibtn_back);
		findClickableView(R.id.btn_export);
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
			case MSG_EXPORT_DONE:
				Logger.showSingleToast(this, getString(R.string.export_error));
				break;
			case MSG_LOAD_PHOTO:
				loadPhoto();
				break;
			default:
				break;
		}
	}

	private void loadPhoto() {
		if (photoFile != null) {
			titleView.setText(photoFile.fileShowName);
			
			// The cached image name is the device file name with ".avi" replaced by ".jpg", stored
			// in the device video cache dir.
			String outputName = photoFile.fileName.replace(".avi", ".jpg");
			File outputFile = new File(AppFileManager.getInstance().getDeviceVideoDir(), outputName);
			if (outputFile.exists()) {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				// The image is decoded scaled to the screen width in pixels.
				Bitmap bitmap = BitmapUtils.decodeFileToWidth(outputFile.getAbsolutePath(), dm.widthPixels);
				photoView.setImageBitmap(bitmap);
				progressBar.setVisibility(View.GONE);
			}
			else {
				// A new gate is made for each start, and handleBack checks whether it is non-null.
				bitmapLoader = new SemaphoreGate();
				loadThread = new CreateThumbnailThread(this, outputFile);
				progressBar.setVisibility(View.VISIBLE);
				loadThread.start();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		handleBack();
	}
	
	private void handleBack() {
		// With no thumbnail thread started, back closes at once; otherwise
		// WaitForThumbnailRunnable runs under the wait dialog.
		if (bitmapLoader == null) {
			finish();
		}
		else {
			loadingDialog.runWithDialog(new WaitForThumbnailRunnable(this));
		}
	}
	
	private void exportPhoto() {
		// Uses the same name mapping as loadPhoto, so only an image already in the cache can be
		// exported.
		String outputName = photoFile.fileName.replace(".avi", ".jpg");
		File outputFile = new File(AppFileManager.getInstance().getDeviceVideoDir(), outputName);
		if (!outputFile.exists()) {
			Logger.showSingleToast(this, getString(R.string.photo_empty));
		}
		else {
			loadingDialog.runWithDialog(new SavePhotoRunnable(this, outputFile));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			handleBack();
			break;
		case R.id.btn_export:
			exportPhoto();
			break;
		default:
			break;
		}
	}
}
