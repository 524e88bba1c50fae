/*
 * Output filter that counts bytes written and reports the running total after each write.
 */
package com.evvalia.transfer;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream  extends FilterOutputStream{
	private final ProgressListener listener;
	private long count;
	ProgressOutputStream(final OutputStream out, final ProgressListener list) {
		super(out);
		listener = list;
		count = 0;
	}
	@Override
	public void write(int oneByte) throws IOException {
		out.write(oneByte);
		count++;
		if (listener != null) {
			listener.onBytesTransferred(count);
		}
	}
	/**
	 * Without this override FilterOutputStream writes arrays byte by byte, calling the listener
	 * once per byte.
	 */
	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		out.write(buffer, offset, length);
		count += length;
		if (listener != null) {
			listener.onBytesTransferred(count);
		}
	}
}
