/*
 * SQLite helper for two tables, device and download, whose schema comes from DbContract. A static
 * instance is set by init and returned by getInstance, which is null until init runs; init
 * replaces it each time it is called. Device rows are upserted by MAC address through addDevice,
 * and download rows by file name through saveDownload; both query again after inserting to learn
 * the autoincrement _id. Reads map cursor columns by name into Device or DownFile objects and
 * close the cursor in finally. Failures are printed and reported through return values (false, -1
 * or null), except errors from opening the database where that call sits outside a try block.
 */
package com.evvalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvalia.tools.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "Database";
    private static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        super(context, DbContract.DATABASE_NAME, null, DbContract.DATABASE_VERSION);
    }

    /**
     * Returns null if init has not been called yet.
     */
    public synchronized static DatabaseHelper getInstance(){
        return instance;
    }

    /**
     * Only builds the helper; the database file is opened and onCreate runs on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public synchronized static boolean init(Context context){
        instance = new DatabaseHelper(context);
        return true;
    }
    
    public synchronized static boolean close2(){
    	if(instance != null){
    		try {
				// Each getter opens the database if it is not already open, so both calls leave
				// the shared database closed; the instance itself is kept and can reopen later.
				instance.getReadableDatabase().close();
				instance.getWritableDatabase().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so both tables exist from then on.
        db.execSQL(DbContract.CREATE_DEVICE_TABLE);
        db.execSQL(DbContract.CREATE_DOWNLOAD_TABLE);
    }

    /**
     * Nothing runs here when DATABASE_VERSION rises, so existing tables keep their old layout.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    /**
     * Returns 0 on success and -1 when the insert or update fails; a MAC not yet stored inserts a
     * new row, and a known MAC overwrites that row's columns.
     */
    public int addDevice(Device device){
        Device dev = queryDeviceByMac(device.macAddress);
        int retId = -1;
        if(dev == null){//not exist in db, insert it
            long insertId = insertDevice(device);
            if(insertId != -1){
                // insertDevice does not return the new row id, so the row is read back by MAC to
                // fill device.id. Example: a new MAC inserts, is re-read as id 7, device.id
                // becomes 7 and 0 is returned.
                device.id = queryDeviceByMac(device.macAddress).id;
                Logger.logDebug(TAG, "add device id = "+device.id);
                retId = 0;
            }
        }else{//renew device info
            // Updates the stored row's id rather than the id carried by the argument; the
            // argument's own id is not changed on this path.
            if(updateDevice(dev.id, device)){
                Logger.logDebug(TAG, "update device -> id = "+device.id+", ssid = "+device.ssid+", mac = "+device.macAddress);
                retId = 0;
            }
        }
        return retId;
    }
    
    public Device queryDeviceByMac(String mac){
        // A null MAC returns null without querying.
        if(mac == null)
            return null;
        
        Device dev = null;
        Cursor cur = getReadableDatabase().rawQuery("select * from device where "+ DbContract.COLUMN_MAC_ADDRESS + " = ?", new String[] { mac });
        try {
            // Only the first matching row is read; a query error also yields null.
            if(cur.moveToNext()){
                dev = new Device();
                dev.id = cur.getInt(cur.getColumnIndex(DbContract.DEVICE_COLUMN_ID));
                dev.ssid = cur.getString(cur.getColumnIndex(DbContract.COLUMN_SSID));
                dev.macAddress = cur.getString(cur.getColumnIndex(DbContract.COLUMN_MAC_ADDRESS));
                dev.password = cur.getString(cur.getColumnIndex(DbContract.COLUMN_PASSWORD));
                dev.cap = cur.getString(cur.getColumnIndex(DbContract.COLUMN_CAP));
                dev.sig = cur.getInt(cur.getColumnIndex(DbContract.COLUMN_SIG));
                dev.type = cur.getInt(cur.getColumnIndex(DbContract.COLUMN_TYPE));
                dev.lastLoginTime = cur.getLong(cur.getColumnIndex(DbContract.COLUMN_LAST_LOGIN_TIME));
            }
        } catch (Exception e) {
            dev = null;
            e.printStackTrace();
        } finally {
            cur.close();
        }
        return dev;
    }
    
    public boolean deleteDevice(int id){
        // The int id is concatenated directly into the SQL; the result is true whenever execSQL
        // does not throw, even when no row matched.
        String sql = "delete from device where "+DbContract.DEVICE_COLUMN_ID+" = "+id;
        Logger.logDebug(TAG, "sql = "+sql);
        boolean ret = false;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL(sql);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    public boolean updateDevice(int id, Device device){
        // Returns true unless an exception occurs; the count returned by db.update is ignored, so
        // a missing id still reports success.
        boolean ret = true;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(DbContract.COLUMN_SSID, device.ssid);
            values.put(DbContract.COLUMN_MAC_ADDRESS, device.macAddress);
            values.put(DbContract.COLUMN_PASSWORD, device.password);
            values.put(DbContract.COLUMN_CAP, device.cap);
            values.put(DbContract.COLUMN_SIG, device.sig);
            values.put(DbContract.COLUMN_TYPE, device.type);
            values.put(DbContract.COLUMN_LAST_LOGIN_TIME, device.lastLoginTime);
            // Every column, MAC included, is overwritten with the argument's values.
            db.update("device", values, DbContract.DEVICE_COLUMN_ID+"=?", 
            		new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
    
    public boolean updateDownload(int id, DownFile info){
        boolean ret = true;
        // Opened outside the try, so a failure to open the database propagates to the caller
        // instead of returning false.
        SQLiteDatabase db = getWritableDatabase();
        try {
			ContentValues values = new ContentValues(5); 
			values.put(DbContract.COLUMN_FILENAME, info.fileName);
			values.put(DbContract.COLUMN_FILEPATH, info.filePath);
			values.put(DbContract.COLUMN_CURRENT_SIZE, info.currentSize);
			values.put(DbContract.COLUMN_TOTAL_SIZE, info.totalSize);
			values.put(DbContract.COLUMN_STATE, info.state);
			db.update("download", values, DbContract.DOWNLOAD_COLUMN_ID+"=?", 
		            		new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
    
    public boolean saveDownload(DownFile info){
        boolean ret = false;
        // The file name acts as the key: an existing row with this name is updated, otherwise a
        // new row is inserted.
        DownFile downloadInfo = queryDownloadByFileName(info.fileName);
        if(downloadInfo == null){
            ret = insertDownload(info);
            // insertDownload does not report the new _id, so it is read back by file name to fill
            // info.id.
            info.id = queryDownloadByFileName(info.fileName).id;
        }else{
            ret = updateDownload(downloadInfo.id, info);
        }
        return ret;
    }
    
    public int insertDevice(Device device){
        // The result is 0 on success and -1 on failure, not the new row id.
        int ret = 0;
        String sql = "insert into device("+
                        DbContract.COLUMN_SSID+", "+
                        DbContract.COLUMN_MAC_ADDRESS+", "+
                        DbContract.COLUMN_PASSWORD+", "+
                        DbContract.COLUMN_CAP+", "+
                        DbContract.COLUMN_SIG+", "+
                        DbContract.COLUMN_TYPE+", "+
                        DbContract.COLUMN_LAST_LOGIN_TIME+
                        ") values(?,?,?,?,?,?,?)";
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL(sql, new Object[] {
                        device.ssid,
                        device.macAddress,
                        device.password,
                        device.cap,
                        device.sig,
                        device.type,
                        device.lastLoginTime});
        } catch (Exception e) {
            ret = -1;
            e.printStackTrace();
        }
        return ret;
    }
    
    public DownFile queryDownloadByFileName(String fileName){
		// Returns the first row whose _filename matches, or null when there is none or the read
		// fails.
		Cursor cursor = getReadableDatabase().rawQuery("select * from download where _filename = ?",  
                new String[] { fileName }); 
		try {   
 		   if (cursor.moveToNext()){
 			   DownFile info = new DownFile();
 			   info.id = cursor.getInt(cursor.getColumnIndex(DbContract.DOWNLOAD_COLUMN_ID));
 			   info.fileName = cursor.getString(cursor.getColumnIndex(DbContract.COLUMN_FILENAME));
 			   info.filePath = cursor.getString(cursor.getColumnIndex(DbContract.COLUMN_FILEPATH));
 			   info.currentSize = cursor.getInt(cursor.getColumnIndex(DbContract.COLUMN_CURRENT_SIZE));
 			   info.totalSize = cursor.getInt(cursor.getColumnIndex(DbContract.COLUMN_TOTAL_SIZE));
 			   info.state = cursor.getInt(cursor.getColumnIndex(DbContract.COLUMN_STATE));
 			   return info;
 		  }
		 } catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return null;
    }
    
    /**
     * Reads every device row and filters by type in Java. The result is an empty list when nothing
     * matches and null when reading fails.
     */
    public List queryDevicesByType(int type){
        Cursor cur = getReadableDatabase().rawQuery("select * from device", null);
        List list = null;
        try {
            list = new ArrayList();
            while (cur.moveToNext()){
                Device dev = new Device();
                dev.id = cur.getInt(cur.getColumnIndex(DbContract.DEVICE_COLUMN_ID));
                dev.ssid = cur.getString(cur.getColumnIndex(DbContract.COLUMN_SSID));
                dev.macAddress = cur.getString(cur.getColumnIndex(DbContract.COLUMN_MAC_ADDRESS));
                dev.password = cur.getString(cur.getColumnIndex(DbContract.COLUMN_PASSWORD));
                dev.cap = cur.getString(cur.getColumnIndex(DbContract.COLUMN_CAP));
                dev.sig = cur.getInt(cur.getColumnIndex(DbContract.COLUMN_SIG));
                dev.type = cur.getInt(cur.getColumnIndex(DbContract.COLUMN_TYPE));
                dev.lastLoginTime = cur.getLong(cur.getColumnIndex(DbContract.COLUMN_LAST_LOGIN_TIME));
                Logger.logDebug(TAG, "device = id = "+dev.id+", ssid = "+dev.ssid+", mac = "+dev.macAddress);
                if(type == dev.type){
                    list.add(dev);
                }
            }
        } catch (Exception e) {
            // Any row already collected is discarded; callers see null rather than a partial list.
            list.clear();
            list = null;
            e.printStackTrace();
        } finally {
            cur.close();
        }
        return list;
    }
    
    public List queryAllDevices(){
        Cursor cur = getReadableDatabase().rawQuery("select * from device", null);
        List list = null;
        try {
            list = new ArrayList();
            while (cur.moveToNext()){
                Device dev = new Device();
                dev.id = cur.getInt(cur.getColumnIndex(DbContract.DEVICE_COLUMN_ID));
                dev.ssid = cur.getString(cur.getColumnIndex(DbContract.COLUMN_SSID));
                dev.macAddress = cur.getString(cur.getColumnIndex(DbContract.COLUMN_MAC_ADDRESS));
                dev.password = cur.getString(cur.getColumnIndex(DbContract.COLUMN_PASSWORD));
                dev.cap = cur.getString(cur.getColumnIndex(DbContract.COLUMN_CAP));
                dev.sig = cur.getInt(cur.getColumnIndex(DbContract.COLUMN_SIG));
                dev.type = cur.getInt(cur.getColumnIndex(DbContract.COLUMN_TYPE));
                dev.lastLoginTime = cur.getLong(cur.getColumnIndex(DbContract.COLUMN_LAST_LOGIN_TIME));
                Logger.logDebug(TAG, "device = id = "+dev.id+", ssid = "+dev.ssid+", mac = "+dev.macAddress);
                list.add(dev);
            }
        } catch (Exception e) {
            list.clear();
            list = null;
            e.printStackTrace();
        } finally {
            cur.close();
        }
        return list;
    }
    
    // 按最后登录时间降序
    public List queryDevicesByTypeOrdered(int type){
        // Filters by type in SQL and sorts by lastLoginTime descending, so the most recently used
        // device comes first. Example: login times 300, 100, 200 are returned as 300, 200, 100.
        String sql = "select * from device where "+DbContract.COLUMN_TYPE+" = "+type+" order by "+DbContract.COLUMN_LAST_LOGIN_TIME+" desc";
        Cursor cur = getReadableDatabase().rawQuery(sql, null);
        List list = null;
        try {
            list = new ArrayList();
            while (cur.moveToNext()){
                Device dev = new Device();
                dev.id = cur.getInt(cur.getColumnIndex(DbContract.DEVICE_COLUMN_ID));
                dev.ssid = cur.getString(cur.getColumnIndex(DbContract.COLUMN_SSID));
                dev.macAddress = cur.getString(cur.getColumnIndex(DbContract.COLUMN_MAC_ADDRESS));
                dev.password = cur.getString(cur.getColumnIndex(DbContract.COLUMN_PASSWORD));
                dev.cap = cur.getString(cur.getColumnIndex(DbContract.COLUMN_CAP));
                dev.sig = cur.getInt(cur.getColumnIndex(DbContract.COLUMN_SIG));
                dev.type = cur.getInt(cur.getColumnIndex(DbContract.COLUMN_TYPE));
                dev.lastLoginTime = cur.getLong(cur.getColumnIndex(DbContract.COLUMN_LAST_LOGIN_TIME));
                Logger.logDebug(TAG, "device(id = "+dev.id+", ssid = + "+dev.ssid+", mac = "+dev.macAddress);
                list.add(dev);
            }
        } catch (Exception e) {
            list.clear();
            list = null;
            e.printStackTrace();
        } finally {
            cur.close();
        }
        return list;
    }
    
    public boolean insertDownload(DownFile info){
        boolean ret = true;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.execSQL("insert into download(" 
            		+ DbContract.COLUMN_FILENAME + "," 
            		+ DbContract.COLUMN_FILEPATH + "," 
            		+ DbContract.COLUMN_CURRENT_SIZE + "," 
            		+ DbContract.COLUMN_TOTAL_SIZE + "," 
            		+ DbContract.COLUMN_STATE + ")"
            		+ " values(?,?,?,?,?)",
            		new String[] { 
            			info.fileName,
            			info.filePath,
            			String.valueOf(info.currentSize),
                        String.valueOf(info.totalSize),
                        String.valueOf(info.state)}); 
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
    
    public List queryAllDownloads(){
        Cursor cursor = getReadableDatabase().rawQuery("select * from download", null); 
        // Created before the try, so a read failure returns the rows read so far instead of null.
        List list = new ArrayList();
        try {
            while (cursor.moveToNext()){
                DownFile info = new DownFile();
                info.id = cursor.getInt(cursor.getColumnIndex(DbContract.DOWNLOAD_COLUMN_ID));
                info.fileName = cursor.getString(cursor.getColumnIndex(DbContract.COLUMN_FILENAME));
                info.filePath = cursor.getString(cursor.getColumnIndex(DbContract.COLUMN_FILEPATH));
                info.currentSize = cursor.getInt(cursor.getColumnIndex(DbContract.COLUMN_CURRENT_SIZE));
                info.totalSize = cursor.getInt(cursor.getColumnIndex(DbContract.COLUMN_TOTAL_SIZE));
                info.state = cursor.getInt(cursor.getColumnIndex(DbContract.COLUMN_STATE));
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }
    
    public boolean deleteDownloadByPath(String path){
        boolean ret = true;
        SQLiteDatabase db = getWritableDatabase();
        try {
            // The path is a bound argument; the result is true even when no row has that path.
            db.execSQL("delete from download where "+DbContract.COLUMN_FILEPATH+" = ?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
    
    public Device queryDeviceById(int id){
    	// Returns the first row with this _id, or null when none exists or the read fails.
    	String sql = "select * from device where "+DbContract.DEVICE_COLUMN_ID+" = "+id;
    	Cursor cur = getReadableDatabase().rawQuery(sql, null);
    	Device dev = null;
    	try {
            if (cur.moveToNext()){
                dev = new Device();
                dev.id = cur.getInt(cur.getColumnIndex(DbContract.DEVICE_COLUMN_ID));
                dev.ssid = cur.getString(cur.getColumnIndex(DbContract.COLUMN_SSID));
                dev.macAddress = cur.getString(cur.getColumnIndex(DbContract.COLUMN_MAC_ADDRESS));
                dev.password = cur.getString(cur.getColumnIndex(DbContract.COLUMN_PASSWORD));
                dev.cap = cur.getString(cur.getColumnIndex(DbContract.COLUMN_CAP));
                dev.sig = cur.getInt(cur.getColumnIndex(DbContract.COLUMN_SIG));
                dev.type = cur.getInt(cur.getColumnIndex(DbContract.COLUMN_TYPE));
                dev.lastLoginTime = cur.getLong(cur.getColumnIndex(DbContract.COLUMN_LAST_LOGIN_TIME));
            }
    	}catch (Exception e) {
            dev = null;
            e.printStackTrace();
        } finally {
            cur.close();
        }
    	return dev;
    }
    
    /**
     * Works on the download table: every row whose state equals the argument is set to state 2
     * (downloading).
     */
    public void markDownloadsDownloading(String COLUMN_STATE){
    	SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues(1);
            values.put(DbContract.COLUMN_STATE, 2);
            // The argument is bound as a string and compared with the integer _state column;
            // exceptions are only printed, and nothing reports how many rows changed.
            db.update("download", values, DbContract.COLUMN_STATE+"=?", new String[]{COLUMN_STATE});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public DownFile queryDownloadById(int id){
		// Looks up by the literal _id column, which equals DOWNLOAD_COLUMN_ID.
		Cursor cursor = getReadableDatabase().rawQuery("select * from download where _id = ?",  
                new String[] { String.valueOf(id) }); 
		try {   
 		   if (cursor.moveToNext()){
 			   DownFile info = new DownFile();
 			   info.id = cursor.getInt(cursor.getColumnIndex(DbContract.DOWNLOAD_COLUMN_ID));
 			   info.fileName = cursor.getString(cursor.getColumnIndex(DbContract.COLUMN_FILENAME));
 			   info.filePath = cursor.getString(cursor.getColumnIndex(DbContract.COLUMN_FILEPATH));
 			   info.currentSize = cursor.getInt(cursor.getColumnIndex(DbContract.COLUMN_CURRENT_SIZE));
 			   info.totalSize = cursor.getInt(cursor.getColumnIndex(DbContract.COLUMN_TOTAL_SIZE));
 			   info.state = cursor.getInt(cursor.getColumnIndex(DbContract.COLUMN_STATE));
 			   return info;
 		  }
		 } catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return null;
	}
    
    public boolean deleteAllDownloads(){
    	Logger.logDebug("database", "deleteAllDownFile");
		boolean ret = true;
		SQLiteDatabase db = getWritableDatabase();
		try {
			// Removes every download row; the table itself remains.
			db.execSQL("delete from download");
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
    
    public void dropDeviceTable(){
    	SQLiteDatabase db = getWritableDatabase();
        try {
        	// Dropping then recreating leaves an empty device table; if the drop throws, the
        	// create does not run.
        	db.execSQL(DbContract.DROP_DEVICE_TABLE);
        	db.execSQL(DbContract.CREATE_DEVICE_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public boolean deleteDownloadById(int id){
    	boolean ret = true;
        SQLiteDatabase db = getWritableDatabase();
        try {
            // The id is bound as a string parameter; the result is true even when no row matched.
            db.execSQL("delete from download where "+DbContract.DOWNLOAD_COLUMN_ID+" = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
}
