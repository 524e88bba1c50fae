/*
 * Callbacks that DownloadManager relays to the app: start, progress, finish and error of a
 * download for its local path, and the start, progress and outcome of the video conversion that
 * follows.
 */
package com.cyvetec.sdk;

public interface DownloadListener {
	public void onStart(String localPath);
	public void onProgress(String localPath, float fr, long downloadCount, long totalSize);
	public void onConvertProgress(String localPath, long curSizeMS, long durationMS);
	public void onFinish(String localPath);
	public void onError(String localPath);

	public void onConvertStart(String localPath);
	public void onConvertSuccess(String localPath);
	public void onConvertFailed(String localPath);
	public void onConvertCancelled(String localPath);
}
