/*
 * Offers two methods over data streams, one of them taking a WriteAble; neither method performs
 * any action.
 */
package com.evvalia.manager.fileutil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class FileCacheUtil {
    public void writeToStream(WriteAble writeAble,DataInputStream inputStream) {
    }

    public void readFromStream(DataOutputStream outputStream) {
    }
}
