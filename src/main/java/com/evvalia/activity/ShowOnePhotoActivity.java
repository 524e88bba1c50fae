/*
 * Shows a local image file, given by the "show_one_photo_path" extra, in a zoomable PhotoView; the
 * views are looked up in initViews before the file is decoded, and clicks do nothing.
 */
package com.evvalia.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.evvalia.tools.activitytools.TNormalActivity;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.xiangpai.R;

import uk.co.senab.photoview.PhotoView;

public class ShowOnePhotoActivity extends TNormalActivity
{

	private String mPhotoPath = null;
	private PhotoView mPortScaleZoomImageView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_one_photo_layout);

		initViews();
		initListeners();
		if(getIntent()!=null)
		{
			mPhotoPath = getIntent().getStringExtra("show_one_photo_path");
				
			setLocalPhoto();
		}

	}
	
	private void setLocalPhoto()
	{
		// A missing path, or a file that does not decode, leaves the view empty with no message.
		if (mPhotoPath != null)
		{
			Bitmap bitmap = BitmapUtils.decodeFile(mPhotoPath);
			if(bitmap!=null)
			{
			    mPortScaleZoomImageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		
		mPortScaleZoomImageView = (PhotoView) findViewById(R.id.activity_show_one_photo_port_imageview);

	}

	
	
	@Override
	public void onClick(View v)
	{

	}



}
