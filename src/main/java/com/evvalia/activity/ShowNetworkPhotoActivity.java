/*
 * Shows one remote image in a zoomable view, given its URL in the "show_network_photo_url" extra.
 * After the views are looked up, decode dimensions are picked from the screen. The image is then
 * either shown at once from the file cache, or an asynchronous network loader is started that
 * fills the view and the progress bar. The save button moves the cached file into the app's photo
 * folder under a time-stamped name, and the background and back button both close the screen.
 */
package com.evvalia.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.GlobalImageMemoryCache;
import com.evvalia.tools.NetworkImageCacheLoader;
import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.tools.ttools.BitmapTools;
import com.evvalia.tools.ttools.StringTools;
import com.evvalia.tools.ttools.TLog;
import com.evvalia.xiangpai.R;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowNetworkPhotoActivity extends TNormalActivity
{

	private String mPhotoUrl = null;
	private PhotoView mPortScaleZoomImageView = null;
	private ProgressBar mProgressBar = null;
	/**
	 * Set only when the image was not in the file cache; saving then asks this loader for the
	 * cache file instead of the global cache.
	 */
	private NetworkImageCacheLoader mLoader = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_network_photo_layout);

		setupViews();
		setListeners();
		if(getIntent()!=null)
		{
			mPhotoUrl = getIntent().getStringExtra("show_network_photo_url");

			// Only a warning toast; loading is still attempted with the same URL.
			if(!AppFileManager.getInstance().isPhoto(mPhotoUrl))
	        {
	        	TLog.Toast(this, getString(R.string.network_photo_path_error_try_play));
	        }
				
			setNetworkPhoto();
		}
	}
	
	private void setNetworkPhoto()
	{
		if (mPhotoUrl != null)
		{
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int width = 0;
			int height = 0;
            File f = GlobalImageMemoryCache.getCacheFile(mPhotoUrl);
			// Sizes come from the screen's long and short sides, so the current orientation does
			// not matter. If a cached file exists, its aspect ratio decides: on a 1080x1920 screen
			// a ratio above 1 gives width 1920 and height 1080, otherwise width 1080 and height
			// 1920.
			if(f.exists())
			{				
	            double r = BitmapTools.getPhotoSizeRatioFromFile(f.getAbsolutePath());
	            // wider than tall: use the long screen side as width
	            if(r>1)
	            {
	                width = Math.max(dm.widthPixels, dm.heightPixels);
		    		height = Math.min(dm.widthPixels, dm.heightPixels);
	            }
	            else
	            {
	    			height = Math.max(dm.widthPixels, dm.heightPixels);
	        		width = Math.min(dm.widthPixels, dm.heightPixels);
	            }
			}
			else
			{
				// Without a cached file the ratio is unknown, so portrait dimensions are assumed.
				height = Math.max(dm.widthPixels, dm.heightPixels);
	    		width = Math.min(dm.widthPixels, dm.heightPixels);
			}
			
			Bitmap bitmap = GlobalImageMemoryCache.getFileCache(mPhotoUrl, width, height);
			// A non-null bitmap means the file cache could serve it, so the progress bar is hidden
			// and no loader is started.
			if(bitmap != null)
			{
				mProgressBar.setVisibility(View.GONE);
				mPortScaleZoomImageView.setImageBitmap(bitmap);
			}
			else
			{
				mLoader = new NetworkImageCacheLoader(mPortScaleZoomImageView,mProgressBar).setImageSize(width, height);
				mLoader.execute(new String[]{mPhotoUrl});

			}
		}
	}

	@Override
	protected void setupViews()
	{
		super.setupViews();
		
		mPortScaleZoomImageView = (PhotoView) findViewById(R.id.activity_show_network_photo_port_imageview);
		mProgressBar = (ProgressBar)findViewById(R.id.activity_show_network_photo_loading_progress);
		mPortScaleZoomImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		findRelativeLayout(R.id.activity_show_network_photo_bg_layout);
		findButtonAndSetListenerThis(R.id.activity_show_network_photo_back_button);
		findButtonAndSetListenerThis(R.id.activity_show_network_photo_save_button);

	}

	@Override
	protected void setListeners()
	{
		super.setListeners();
		mPortScaleZoomImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener()
		{
			@Override
			public void onPhotoTap(View view, float x, float y)
			{
			}
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	private void onClickSaveButton()
	{
		File needRenameFile = null;
		// Both sources are asked for the same URL's cache file; which one is used depends only on
		// whether a network load was started in setNetworkPhoto.
		if(mLoader != null)
		{
			needRenameFile = mLoader.getCacheFile(mPhotoUrl);
		}
		else
		{
			needRenameFile = GlobalImageMemoryCache.getCacheFile(mPhotoUrl);
		}
			
		
		if(needRenameFile != null)
		{
			// The saved name keeps the URL's suffix after a timestamp, so a URL ending in ".jpg"
			// gives a name of the form yyyy-MM-dd_HHmmss.jpg.
			String suffix =  StringTools.getFileNameSuffix(mPhotoUrl);
			String name = StringTools.getCurrentTimeWithFormat("yyyy-MM-dd_HHmmss");
			name = name + "." + suffix;
			// The target is in the app's photo root; renameTo moves the cache file there, so after
			// a save it no longer exists at its cache path.
			File file = new File(AppFileManager.getInstance().getPhotoRootPath(), name);
			// The success toast is shown only when renameTo succeeds.
			if(needRenameFile.renameTo(file))
			{
				TLog.Toast(this, getString(R.string.save_photo_success));
			}
		}
			
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.activity_show_network_photo_bg_layout:				
				finish();
				break;
			case R.id.activity_show_network_photo_back_button:
				finish();
				break;
			case R.id.activity_show_network_photo_save_button:
				onClickSaveButton();
				break;
		}
		
	}



}
