/*
 * Shows a fixed four-row list of device images, with one row per file-name prefix. On every resume
 * it rescans the device images through AppFileManager and takes the first file whose name starts
 * with "N", "E" or "M". Each result is wrapped in a LocalFile with a label and its prefix, and the
 * adapter's contents are replaced with these rows. onCreate runs init before initViews, and init
 * must run before onResume because onResume uses the adapter that init creates.
 */
package com.evvalia.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evvalia.activity.app.XploreDeviceActivity;
import com.evvalia.adapter.file.ThumbnailGridAdapter;
import com.evvalia.adapter.file.model.LocalFile;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.List;

public class DeviceFileActivity extends XploreDeviceActivity {
	private ListView listView = null;
	private ThumbnailGridAdapter adapter = null;
	
	/**
	 * Walks the list in the order listDeviceImages returns it and stops at the first match, so if
	 * several files share a prefix, only the earliest one is shown. Returns null when the list is
	 * null, empty or has no match.
	 */
	private File getFirstNFile() {
		List<File> files = AppFileManager.getInstance().listDeviceImages();
		// A null or empty scan result short-circuits to null rather than iterating.
		if (files == null || files.size() == 0) {
			return null;
		} else {
			for (File file : files) {
				if (file.getName().startsWith("N")) {
					return file;
				}
			}
		}
		return null;
	}
	
	private File getFirstEFile() {
		List<File> files = AppFileManager.getInstance().listDeviceImages();
		if (files == null || files.size() == 0) {
			return null;
		} else {
			for (File file : files) {
				if (file.getName().startsWith("E")) {
					return file;
				}
			}
		}
		return null;
	}
	
	private File getFirstMFile() {
		List<File> files = AppFileManager.getInstance().listDeviceImages();
		if (files == null || files.size() == 0) {
			return null;
		} else {
			for (File file : files) {
				if (file.getName().startsWith("M")) {
					return file;
				}
			}
		}
		return null;
	}
	
	private File getSecondMFile() {
		// same lookup as getFirstMFile(): the first file whose name starts with "M"
		List<File> files = AppFileManager.getInstance().listDeviceImages();
		if (files == null || files.size() == 0) {
			return null;
		} else {
			for (File file : files) {
				if (file.getName().startsWith("M")) {
					return file;
				}
			}
		}
		return null;
	}
	
	@Override
	protected void init() {
		super.init();
		findClickableButton(R.id.back);
		listView = (ListView) findViewById(R.id.media_list);
		// The adapter is created here and bound before any rows exist; onResume fills it later.
		adapter = new ThumbnailGridAdapter(this, listView);
		listView.setAdapter(adapter);
	}
	@Override
	protected void initViews() {
		super.initViews();
		listView.setOnItemClickListener(new DeviceFileItemClickListener(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_file);
		init();
		initViews();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Lookups can return null, yet all four LocalFile rows are still built, so the list always
		// has exactly four entries in this order.
		LocalFile nFile = new LocalFile(getFirstNFile(), getString(R.string.n_file), "N");
		LocalFile eFile = new LocalFile(getFirstEFile(), getString(R.string.e_file), "E");
		LocalFile mFile1 = new LocalFile(getFirstMFile(), getString(R.string.m_file), "M");
		LocalFile mFile2 = new LocalFile(getSecondMFile(), getString(R.string.m_file_2), "M");
		// Clearing first keeps repeated resumes from stacking duplicate rows.
		adapter.clearItems();
		adapter.addItem(nFile);
		adapter.addItem(eFile);
		adapter.addItem(mFile1);
		adapter.addItem(mFile2);
		adapter.refresh();
	}
}
