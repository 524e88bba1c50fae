/*
 * Opens a file like FileInputStream, but available() reports the limit given to the constructor
 * and does not ask the stream.
 */
package com.evvalia.tools.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class LimitedFileInputStream extends FileInputStream {

    final long limit;

    LimitedFileInputStream(FileServer server, File file, long limit) throws FileNotFoundException {
        super(file);
        this.server = server;
        this.limit = limit;
    }

    final FileServer server;

    @Override
    public int available() {
        // The value is fixed: it does not shrink as bytes are read, and the long is cast to int.
        return (int) limit;
    }
}
