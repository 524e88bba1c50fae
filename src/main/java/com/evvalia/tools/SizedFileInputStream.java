/*
 * Reads a file normally, but available() always returns the caller-given length narrowed to int,
 * however much has been read.
 */
package com.evvalia.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class SizedFileInputStream extends FileInputStream {
	final HttpServer owner;
	final long declaredLength;

	SizedFileInputStream(HttpServer owner, File file, long length) throws FileNotFoundException {
		super(file);
		this.owner = owner;
		declaredLength = length;
	}

	@Override
	public int available() {
		return (int) declaredLength;
	}

}
