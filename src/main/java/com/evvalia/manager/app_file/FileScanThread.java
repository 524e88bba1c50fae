package com.evvalia.manager.app_file;

import java.io.File;

/**
 * Empties owner's cache directory off the calling thread; it is not synchronized
 * with other owner calls.
 */
class FileScanThread extends Thread {
	FileScanThread(AppStorageManager ownerVar){
		super();
		owner = ownerVar;
	}

	final AppStorageManager owner;
	@Override
	public void run(){
		File tempFolderName = owner.getCacheDir();
		owner.deleteRecursively(tempFolderName);
	}
}
