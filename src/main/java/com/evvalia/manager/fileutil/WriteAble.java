package com.evvalia.manager.fileutil;

import java.io.DataInputStream;

/**
 * Writeable Interface implements this interface will have the ability to write into cache.
 */
public interface WriteAble {
    /**
     * write data to cache
     */
    public void writeToCache(DataInputStream inputStream);
}
