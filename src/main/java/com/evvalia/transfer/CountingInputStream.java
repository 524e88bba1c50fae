/*
 * Wraps an input stream and reports the running total of bytes read or skipped to a
 * ProgressListener. count holds that total since construction.
 */
package com.evvalia.transfer;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream {

	private final ProgressListener listener;
	private long count;
	protected CountingInputStream(InputStream in, ProgressListener listener) {
		super(in);
		this.listener = listener;
		count = 0;
	}

	/**
	 * Ignores -1 at end of stream and zero; the listener gets the running total, so reads of 4096
	 * then 1000 report 4096, then 5096.
	 */
	private void notifyProgress(long read){
		if (read > 0) {
			count += read;
			if (listener != null) {
				listener.onBytesTransferred(count);
			}
		}
	}
	@Override
	public int read() throws IOException {
		final int read = in.read();
		// a single-byte read returns the byte value, not a count
		if (read != -1) {
			notifyProgress(1);
		}
		return read;
	}
	@Override
	public int read(byte[] buffer) throws IOException
	{
		// Delegates to in directly; going through super would route into the three-argument
		// override and count these bytes twice.
		final int read = in.read(buffer);
		notifyProgress(read);
		return read;
	}
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		final int read = in.read(buffer, offset, length);
		notifyProgress(read);
		return read;
	}
	@Override
	public long skip(long n) throws IOException
	{
		final long skip = in.skip(n);
		notifyProgress(skip);
		return skip;
	}
}
