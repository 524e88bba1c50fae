package com.cyvetec.sdk;

/**
 * One file in DownloadManager's queue, with the progress the download screen shows for it.
 */
public class DownloadTask {
	public int state;
	public CbbFile file;
	public long downloadedSize;
	public float convertProgress;
	public float packProgress;
	public float delta;
	public float speed;

	/**
	 * Only the file is set here; state and every progress field start at 0.
	 */
	public DownloadTask(CbbFile file) {
		this.file = file;
	}
}
