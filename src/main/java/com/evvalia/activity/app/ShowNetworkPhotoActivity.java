/*
 * onCreate builds the views, reads show_network_photo_url, warns with a toast when the URL is not
 * reported as an image, and then loads the photo. loadPhoto picks a target size from the screen
 * and the cached file's aspect ratio. It decodes a sampled bitmap from disk and falls back to an
 * ImageLoadTask that gets both the PhotoView and the progress bar. Saving copies the cache file
 * through a PhotoCopyRunnable run under a wait dialog, and photo taps go to a
 * PhotoViewTapListener.
 */
package com.evvalia.activity.app;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.BitmapCache;
import com.evvalia.tools.ImageLoadTask;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows a photo from a URL, using the disk cache first and downloading otherwise; save copies the
 * cached file into the photo folder.
 */
public class ShowNetworkPhotoActivity extends XploreActivity {
	private String photoUrl = null;
	private PhotoView photoView = null;
	private ProgressBar progressBar = null;
	private TransparentWaitDialog progressDialog = null;
	private ImageLoadTask loadTask = null;
	
	private void loadPhoto() {
		if (photoUrl != null) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int width = 0;
			int height = 0;
			File file = BitmapCache.getCacheFile(photoUrl);
			// size the decoded bitmap to the screen in the photo's orientation
			if (file.exists()) {
				double ratio = BitmapUtils.getAspectRatio(file.getAbsolutePath());
				if (ratio > 1) {
					width = Math.max(dm.widthPixels, dm.heightPixels);
					height = Math.min(dm.widthPixels, dm.heightPixels);
				} else {
					height = Math.max(dm.widthPixels, dm.heightPixels);
					width = Math.min(dm.widthPixels, dm.heightPixels);
				}
			} else {
				// With no cache file the aspect ratio is unknown, so the portrait target is used.
				height = Math.max(dm.widthPixels, dm.heightPixels);
				width = Math.min(dm.widthPixels, dm.heightPixels);
			}
			
			// The disk decode is sampled against the width only; the download path below runs only
			// when this returns null.
			Bitmap bmp = BitmapCache.loadFromDiskSampled(photoUrl, width);
			if (bmp != null) {
				progressBar.setVisibility(View.GONE);
				photoView.setImageBitmap(bmp);
				// A decoded bitmap is shown at once, with the progress bar hidden, and no download
				// starts.
				return;
			}
			
			loadTask = new ImageLoadTask(photoView, progressBar).setSize(width, height);
			loadTask.execute(photoUrl);
		}
	}
	
	private void savePhoto() {
		File file = BitmapCache.getCacheFile(photoUrl);
		if (file != null) {
			String ext = FormatUtils.getExtensionWithoutDot(photoUrl);
			// The copy is named with the current time in yyyy-MM-dd_HHmmss followed by the URL's
			// extension.
			String photoPath = FormatUtils.formatCurrentTime("yyyy-MM-dd_HHmmss") + "." + ext;
			File des = new File(AppFileManager.getInstance().getPhotoPath(), photoPath);
			// The copy runs inside the wait dialog.
			progressDialog.runWithDialog(new PhotoCopyRunnable(this, file, des));
		}
	}
	
	@Override
	protected void init() {
		super.init();
		photoView = (PhotoView)findViewById(R.id.photo_view);
		progressBar = (ProgressBar)findViewById(R.id.pb_loading);
		
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		findRelativeLayout(R.id.rl_display_bar);
		findClickableButton(R.id.btn_photo_back);
		findClickableButton(R.id.txt_titlebar_save);
		progressDialog = new TransparentWaitDialog(this);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		photoView.setOnPhotoTapListener(new PhotoViewTapListener(this));
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_display_bar:
			finish();
			break;	
		case R.id.btn_photo_back:
			finish();
			break;
		case R.id.txt_titlebar_save:
			savePhoto();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_network_photo);
		init();
		initViews();
		
		// photoUrl is set only after init(), so loadPhoto must stay after it; the toast is shown
		// when isImageFile reports false for the URL.
		if (getIntent() != null) {
			photoUrl = getIntent().getStringExtra("show_network_photo_url");
			if (!AppFileManager.getInstance().isImageFile(photoUrl)) {
				Logger.showSingleToast(this, getString(R.string.only_show_photo));
			}
			loadPhoto();
		}
	}
}
