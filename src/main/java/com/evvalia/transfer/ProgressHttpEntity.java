/*
 * Wraps an HttpEntity so its body is written through a ProgressOutputStream that reports running
 * byte totals to the listener.
 */
package com.evvalia.transfer;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressHttpEntity extends HttpEntityWrapper {

	private final ProgressListener listener;
	public ProgressHttpEntity(final HttpEntity entity, final ProgressListener listener){
		super(entity);
		this.listener = listener;
	}
	
	@Override
	public void writeTo(OutputStream out) throws IOException {
		// A stream that is already counting is used as is, so wrappers don't stack counters on the
		// same writes.
		wrappedEntity.writeTo(out instanceof ProgressOutputStream ? out :
			new ProgressOutputStream(out, listener));
	}

	
	
}
