/*
 * Holds the schema for the local SQLite store: the file name and version given to the open helper,
 * the column names of the device and download tables, and the SQL that creates or drops them.
 * Database runs the create statements when the file is first made and uses these column names to
 * read cursors and fill update values.
 */
package com.evvalia.database;

public class DBConst {
    /**
     * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade when it opens an
     * existing file with a lower version.
     */
    public static final int DB_VERSION = 2;
    public static final String DB_NAME = "carcorder.db";

    public static final String DEVICE_ID = "_id";
    public static final String DEVICE_SSID = "ssid";
    public static final String DEVICE_MAC = "macAddress";
    public static final String DEVICE_PASSWORD = "password";
    public static final String DEVICE_CAP = "cap";
    public static final String DEVICE_SIG = "sig";
    public static final String DEVICE_TYPE = "type";
    public static final String DEVICE_LASTLOGINTIME = "lastLoginTime";

    /**
     * Database.addDevice names these columns literally in its insert statement, so a renamed
     * constant must be changed there too. LONG is not a SQLite storage class; by the affinity
     * rules it gets NUMERIC affinity, which keeps whole-number times as integers.
     */
    public static final String CREATE_TABLE_DEVICE = "CREATE TABLE device ("
            + DEVICE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + DEVICE_SSID + " VARCHAR, "
            + DEVICE_MAC + " VARCHAR,"
            + DEVICE_PASSWORD + " VARCHAR, "
            + DEVICE_CAP + " VARCHAR,"
            + DEVICE_SIG + " INTEGER,"
            + DEVICE_TYPE + " INTEGER,"
            + DEVICE_LASTLOGINTIME + " LONG)";
    public static final String DROP_DEVICE_TABLE = "DROP TABLE device";

    public static final String DOWNLOAD_ID = "_id";
    public static final String DOWNLOAD_FILENAME = "_filename";
    public static final String DOWNLOAD_FILEPATH = "_filepath";
    public static final String DOWNLOAD_CURRENT_SIZE = "_current_size";
    public static final String DOWNLOAD_TOTAL_SIZE = "_total_size";
    public static final String DOWNLOAD_STATE = "_state";
    public static final String CREATE_TABLE_DOWNLOAD = "CREATE TABLE download("
            + DOWNLOAD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + DOWNLOAD_FILENAME + " VARCHAR,"
            + DOWNLOAD_FILEPATH + " VARCHAR,"
            + DOWNLOAD_CURRENT_SIZE + " INTEGER,"
            + DOWNLOAD_TOTAL_SIZE + " INTEGER,"
            + DOWNLOAD_STATE + " INTEGER)";

}
