/*
 * Lists the device's photos in a grid and handles leaving the screen. onCreate runs
 * LoadPhotoListRunnable behind a non-cancelable wait dialog. The loaded list comes back as
 * MSG_PHOTOS_LOADED with the List in msg.obj, and loadPhotos rebuilds the grid and toggles the
 * empty placeholder. Both the system back and the back button go through confirmExit, which runs
 * ClearPhotoRunnable behind the dialog instead of finishing directly. The map button starts
 * OpenPhotoMapThread, guarded by the loading flag.
 */
package com.evvalia.activity.device;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.evvalia.activity.app.XploreDeviceActivity;
import com.evvalia.adapter.file.VideoGridAdapter;
import com.evvalia.adapter.file.model.RemoteFileItem;
import com.evvalia.tools.tviews.TransparentWaitDialog;
import com.evvalia.xiangpai.R;
import com.cyvetec.sdk.CbbFile;

import java.util.List;

public class DevicePhotoActivity extends XploreDeviceActivity {
	private View emptyView = null;
	private GridView gridView = null;
	VideoGridAdapter photoAdapter = null;
	TransparentWaitDialog progressDialog = null;
	
	@Override
	protected void init() {
		super.init();
		findClickableButton(R.id.back);
		progressDialog = new TransparentWaitDialog(this);
		progressDialog.setCancelable(false);
		emptyView = findViewById(R.id.empty_imageview);
		gridView = (GridView) findViewById(R.id.photo_gridview);
		findClickableButton(R.id.back);
		findClickableButton(R.id.map);
		photoAdapter = new VideoGridAdapter(this, gridView);
		gridView.setAdapter(photoAdapter);
	}
    @Override
    protected void onMessage(Message msg) {
    	super.onMessage(msg);
    	switch (msg.what) {
    	case MSG_FINISH:
    		finish();
    		break;
		case MSG_WAIT_HIDE:
			progressDialog.dismiss();
			break;
		case MSG_WAIT_SHOW:
			progressDialog.show();
			break;
		// The braces give the local `files` its own scope inside the switch.
		case MSG_PHOTOS_LOADED:
		{
			List files = (List)msg.obj;
			loadPhotos(files);
		}
			break;
    	}
		
    }

	/**
	 * Rebuilds the grid from scratch, and each element must be a CbbFile or the cast throws
	 * ClassCastException. A null list just leaves the grid empty.
	 */
	private void loadPhotos(List files) {
		photoAdapter.clearItems();
		if (files != null) {
			for (Object object : files) {
				CbbFile file = (CbbFile) object;
				photoAdapter.addItem(new RemoteFileItem(file));
			}
		}
		photoAdapter.refresh();

        // The placeholder follows the adapter count after refresh: it is hidden when there is at
        // least one photo and shown when there are none.
        if (photoAdapter.getCount() != 0) {
        	emptyView.setVisibility(View.GONE);
        } else {
        	emptyView.setVisibility(View.VISIBLE);
        }
	}
	private void confirmExit() {
		progressDialog.runWithDialog(new ClearPhotoRunnable(this));
	}
	@Override
	protected void initViews() {
		super.initViews();
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));
	}
	@Override
	public void onBackPressed() {
		confirmExit();
	}
	private void startLoadThread() {
		// The flag blocks starting a second map thread while one is pending. This class only sets
		// it; the field is package-visible.
		if (!loading) {
			loading = true;
			new OpenPhotoMapThread(this).start();
		}
	}
	
	boolean loading = false;
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back:
			confirmExit();
			break;
		case R.id.map:
			startLoadThread();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_photo);
		init();
		initViews();
		progressDialog.runWithDialog(new LoadPhotoListRunnable(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The null check covers onResume running with no adapter built, since the adapter is only
		// created in init.
		if (photoAdapter != null) {
			photoAdapter.startPendingLoads();
		}
	}
	
	/**
	 * These what-codes are local to this screen, and each constant has a distinct value.
	 */
	private static final int MSG_FINISH = 256;
	private static final int MSG_WAIT_SHOW = 16;
	private static final int MSG_WAIT_HIDE = 17;
	private static final int MSG_PHOTOS_LOADED = 1;
}
