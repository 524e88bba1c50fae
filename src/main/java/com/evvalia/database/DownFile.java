/*
 * Plain record of one download row; state starts at DOWNLOAD_STATE_WAIT, and Database never reads
 * or writes savePath.
 */
package com.evvalia.database;

public class DownFile {
    public static final int DOWNLOAD_STATE_WAIT = 1;
    public static final int DOWNLOAD_STATE_DOWNING = 2;
    public static final int DOWNLOAD_STATE_FINISH = 3;
    public static final int DOWNLOAD_STATE_FAILED = 4;

    public int id;
    public String fileName;
    public String filePath;
    public String savePath;
    public int currentSize;
    public int totalSize;
    public int state = DOWNLOAD_STATE_WAIT;
}
