/*
 * Plain holder that pairs a local File with a display name and a path string.
 */
package com.evvalia.adapter.file.model;

import java.io.File;

public class LocalFile {
	public File file;
	public String displayName;
	public String path;
	
	public LocalFile() {
	}
	
	public LocalFile(File file, String dispName, String path) {
		this.file = file;
		this.displayName = dispName;
		this.path = path;
	}
}
