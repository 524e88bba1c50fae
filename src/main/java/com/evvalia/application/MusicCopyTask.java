/*
 * Runs on its own thread and copies each listed asset, under its asset name, into AppFileManager's
 * music path. A failure on one file is printed and the remaining files are still copied.
 */
package com.evvalia.application;

import android.app.Application;

import com.evvalia.manager.app_file.AppFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Copies the named asset files into the music directory on its own thread.
 */
class MusicCopyTask extends Thread {
	private List files = null;
	private Application app = null;
	
	public MusicCopyTask(Application app, List files) {
		this.app = app;
		this.files = files;
	}
	
	/**
	 * Copies in 1 KB chunks until read returns 0 or -1; any existing file of the same name is
	 * overwritten.
	 */
	private void copyAsset(File dst, String file) throws IOException {
		InputStream is = app.getAssets().open(file);
		
		File tar = new File(dst, file);
		FileOutputStream fos = new FileOutputStream(tar);
		byte[] buffer = new byte[1024];
		int size = 0;
		while ((size = is.read(buffer, 0, 1024)) > 0) {
			fos.write(buffer, 0, size);
		}  

		fos.flush();
		is.close();
		fos.close();
	}
	
	@Override
	public void run() {
		// With a null or empty list no work is done.
		if (files == null || files.size() == 0)
			return;
		File dst = new File(AppFileManager.getInstance().getMusicPath());
		for (Object file : files) {
			try {
				copyAsset(dst, (String) file);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
