/*
 * Relays byte counts from a transfer to an upload listener, tagging each report with the item key
 * and the total size fixed at construction. With a null listener, reports are no-ops.
 */
package com.sydatro.api;

import com.evvalia.transfer.ProgressListener;
import com.evvalia.transfer.UploadListener;

class ProgressForwarder implements ProgressListener {
	final SnsApiClient owner;
	final UploadListener listener;
	final String key;
	final long total;
	
	ProgressForwarder(SnsApiClient _owner, UploadListener _listener, String _key, long _total) {
		owner = _owner;
		listener = _listener;
		key = _key;
		total = _total;
	}
	
	@Override
	public void onBytesTransferred(long uploaded) {
		if (null != listener) {
			listener.onProgress(key, uploaded, total);
		}
	}

}
