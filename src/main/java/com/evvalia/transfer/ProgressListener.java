package com.evvalia.transfer;

/**
 * bytes is a cumulative total since the stream was created.
 */
public interface ProgressListener {
	void onBytesTransferred(long bytes);
}
