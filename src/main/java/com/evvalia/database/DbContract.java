/*
 * Schema constants shared by the database helper: the database file name and version, column
 * names, and the SQL that creates the device and download tables and drops the device table.
 */
package com.evvalia.database;

public class DbContract {

    public static final String DATABASE_NAME = "carcorder.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on an existing database.
     */
    public static final int DATABASE_VERSION = 2;

    public static final String COLUMN_SSID = "ssid";
    public static final String COLUMN_MAC_ADDRESS = "macAddress";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_CAP = "cap";
    public static final String COLUMN_SIG = "sig";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_LAST_LOGIN_TIME = "lastLoginTime";
    
    /**
     * Under SQLite affinity rules the VARCHAR columns store text and the LONG column gets numeric
     * affinity, so getLong reads lastLoginTime back as a number.
     */
    public static final String CREATE_DEVICE_TABLE = "CREATE TABLE device (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_SSID + " VARCHAR, "
            + COLUMN_MAC_ADDRESS + " VARCHAR,"
            + COLUMN_PASSWORD + " VARCHAR, "
            + COLUMN_CAP + " VARCHAR,"
            + COLUMN_SIG + " INTEGER,"
            + COLUMN_TYPE + " INTEGER,"
            + COLUMN_LAST_LOGIN_TIME + " LONG)";
    
    /**
     * Used together with CREATE_DEVICE_TABLE to empty the device table by recreating it.
     */
    public static final String DROP_DEVICE_TABLE = "DROP TABLE device";
    
    /**
     * Both tables use _id as their key, so this and DOWNLOAD_COLUMN_ID hold the same name.
     */
    public static final String DEVICE_COLUMN_ID = "_id";
    
	//下载数据库  
	public static final String DOWNLOAD_COLUMN_ID = "_id";
    public static final String COLUMN_FILENAME = "_filename";
    public static final String COLUMN_FILEPATH = "_filepath";
    public static final String COLUMN_TOTAL_SIZE = "_total_size";
    public static final String COLUMN_CURRENT_SIZE = "_current_size";
    public static final String COLUMN_STATE = "_state";
    /**
     * Download progress is stored as two integer sizes plus an integer state per file.
     */
    public static final String CREATE_DOWNLOAD_TABLE = "CREATE TABLE download(_id INTEGER PRIMARY KEY AUTOINCREMENT," 
	                                                    + COLUMN_FILENAME + " VARCHAR," 
	                                                    + COLUMN_FILEPATH + " VARCHAR," 
	                                                    + COLUMN_CURRENT_SIZE + " INTEGER," 
	                                                    + COLUMN_TOTAL_SIZE + " INTEGER," 
	                                                    + COLUMN_STATE + " INTEGER" + ")"; 
	
}
