/*
 * Wraps a device-side CbbFile so that it can be bound to a holder.
 */
package com.evvalia.adapter.file.model;

import com.cyvetec.sdk.CbbFile;

public class RemoteFileItem {
	public CbbFile file;
	
	public RemoteFileItem() {
	}
	
	public RemoteFileItem(CbbFile file) {
		this.file = file;
	}
}
