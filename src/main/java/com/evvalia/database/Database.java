/*
 * Stores devices and download records in a local SQLite file through one shared SQLiteOpenHelper.
 * initInstance must run first, because getInstance returns null until then; callers then use that
 * instance to add, update, look up and delete rows in the two tables. Each read maps cursor rows
 * into plain Device or DownFile objects and closes the cursor in a finally block. Each write runs
 * its statement inside a try that prints any exception and reports failure through its return
 * value, or only prints it in the void methods. The add-or-update methods look for an existing row
 * by MAC address or file name, insert only when none is found, and then read the new row back to
 * learn its generated id.
 */
package com.evvalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvalia.tools.ttools.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are normally created by initInstance and fetched with getInstance, but the public
 * constructor also allows separate helpers on the same file.
 */
public class Database extends SQLiteOpenHelper {
    private static final String TAG = "Database";

	/**
	 * Shared helper set by initInstance; null until then, and uninitDatabase does not clear it.
	 */
	private static Database gInstance = null;

//    ============
//          Constructor
//    ============
	public Database(Context context) {
		// The file is not opened here; SQLiteOpenHelper opens or creates it on the first
		// getReadableDatabase or getWritableDatabase call.
		super(context, DBConst.DB_NAME, null, DBConst.DB_VERSION);
	}

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file does not exist yet, inside the helper's transaction, so both
        // tables are created together.
        db.execSQL(DBConst.CREATE_TABLE_DEVICE);
        db.execSQL(DBConst.CREATE_TABLE_DOWNLOAD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

//  ===========
//      Initializing methods
//  ===========
	public synchronized static boolean initInstance(Context context) {
		// Each call builds a new helper and replaces the shared one; the method always returns
		// true.
		gInstance = new Database(context);
		return true;
	}

    public synchronized static Database getInstance() {
        return gInstance;
    }

    public synchronized static boolean uninitDatabase() {
        if (gInstance != null) {
            try {
                // Closes the open connection but keeps gInstance, so getInstance still returns the
                // helper and its next get...Database call opens the file again. The method returns
                // true even when closing throws.
                gInstance.getReadableDatabase().close();
                gInstance.getWritableDatabase().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    //  ===========
    //      Device table methods
    //  ===========
    public int addOrUpdateDevice(Device device) {
        // Returns 0 when the row was inserted or updated, and -1 when the insert failed or the
        // update threw.
        int ret = -1;
        // The MAC address is the key: a null MAC makes getDeviceByMac return null, so such a
        // device is always inserted as a new row.
        Device d = getDeviceByMac(device.macAddress);
        if (d == null) {
            ret = addDevice(device);
            if (ret != -1) {
                // Reads the row back by MAC to copy its generated _id into the caller's object;
                // with a null MAC this finds nothing and device.id keeps its old value.
                d = getDeviceByMac(device.macAddress);
                if (d != null) {
                    device.id = d.id;
                }
                TLog.d(TAG, "add device id = " + device.id);
                // Set to 0 once the insert succeeded, even when the read-back found no row.
                ret = 0;
            }
        } else {
            // Updates the row found by MAC by its _id and overwrites every column, the MAC
            // included.
            boolean success = updateDevice(d.id, device);
            if (success) {
                ret = 0;
                TLog.d(TAG, "update device -> " + device);
            }
        }
        return ret;
    }

    public int addDevice(Device device) {
        // Returns 0 on success and -1 when execSQL throws; the new _id is not returned, which is
        // why addOrUpdateDevice queries for it afterwards.
        int ret = 0;
        String sql = "insert into device(ssid, macAddress, password, cap, sig, type, lastLoginTime)"
                + " values(?,?,?,?,?,?,?)";
        SQLiteDatabase database = getWritableDatabase();
        try {
            // Bind values follow the order of the column list in sql, so a new column needs its
            // placeholder and its value in the same position.
            database.execSQL(sql, new Object[] {
                    device.ssid,
                    device.macAddress,
                    device.password,
                    device.cap,
                    device.sig,
                    device.type,
                    device.lastLoginTime
            });
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public boolean updateDevice(int id, Device device) {
        // true only means no exception was thrown: the row count from update is not checked, so an
        // id with no matching row also yields true.
        boolean ret = true;
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(DBConst.DEVICE_SSID, device.ssid);
            cv.put(DBConst.DEVICE_MAC, device.macAddress);
            cv.put(DBConst.DEVICE_PASSWORD, device.password);
            cv.put(DBConst.DEVICE_CAP, device.cap);
            cv.put(DBConst.DEVICE_SIG, device.sig);
            cv.put(DBConst.DEVICE_TYPE, device.type);
            cv.put(DBConst.DEVICE_LASTLOGINTIME, device.lastLoginTime);
            sqLiteDatabase.update("device", cv, "_id=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public boolean deleteDevice(int id) {
        boolean ret = true;
        // An id with no matching row deletes nothing and still returns true.
        String sql = "delete from device where _id = " + id;
        TLog.d(TAG, "sql = " + sql);
        SQLiteDatabase database = getWritableDatabase();
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public List<Device> getAllDeviceByType(int type) {
        List<Device> list = null;
        // Loads the whole table; the type filter is applied per row in Java below, so non-matching
        // rows are still read and logged.
        String sql = "select * from device";
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        try {
            list = new ArrayList<Device>();
            while (cursor.moveToNext()) {
                Device device = new Device();
                // Columns are found by name, so the mapping does not depend on the column order in
                // CREATE_TABLE_DEVICE.
                device.id = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_ID));
                device.ssid = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_SSID));
                device.macAddress = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_MAC));
                device.password = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_PASSWORD));
                device.cap = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_CAP));
                device.sig = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_SIG));
                device.type = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_TYPE));
                device.lastLoginTime = cursor.getLong(cursor.getColumnIndex(DBConst.DEVICE_LASTLOGINTIME));
                TLog.d(TAG, "device = " + device);
                if (type == device.type) {
                    list.add(device);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list.clear();
            list = null;
            // A failure while reading rows yields null rather than the rows read so far, so
            // callers must tell null (error) apart from an empty list (no match).
            return null;
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<Device> getAllDevice() {
        List<Device> list = null;
        // Same row mapping as getAllDeviceByType without the type filter; an empty table gives an
        // empty list and a read error gives null.
        String sql = "select * from device";
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        try {
            list = new ArrayList<Device>();
            while (cursor.moveToNext()) {
                Device device = new Device();
                device.id = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_ID));
                device.ssid = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_SSID));
                device.macAddress = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_MAC));
                device.password = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_PASSWORD));
                device.cap = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_CAP));
                device.sig = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_SIG));
                device.type = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_TYPE));
                device.lastLoginTime = cursor.getLong(cursor.getColumnIndex(DBConst.DEVICE_LASTLOGINTIME));
                TLog.d(TAG, "device = " + device);
                list.add(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
            list.clear();
            list = null;
            return null;
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<Device> getAllDeviceOrderByLoginTime(int type) {
        List<Device> list = null;
        // Filtering and sorting happen in SQLite: desc puts the largest lastLoginTime first, e.g.
        // stored times 100, 300, 200 come back as 300, 200, 100.
        String sql = "select * from device where " + DBConst.DEVICE_TYPE + " = " + type +" order by " + DBConst.DEVICE_LASTLOGINTIME + " desc";
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        try {
            list = new ArrayList<Device>();
            while (cursor.moveToNext()) {
                Device device = new Device();
                device.id = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_ID));
                device.ssid = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_SSID));
                device.macAddress = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_MAC));
                device.password = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_PASSWORD));
                device.cap = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_CAP));
                device.sig = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_SIG));
                device.type = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_TYPE));
                device.lastLoginTime = cursor.getLong(cursor.getColumnIndex(DBConst.DEVICE_LASTLOGINTIME));
                TLog.d(TAG, "device(id = " + device.id + ", ssid = + " + device.ssid + ", mac = " + device.macAddress);
                list.add(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
            list.clear();
            list = null;
            // As in the other list reads, a failure returns null, not a partial list.
            return null;
        } finally {
            cursor.close();
        }
        return list;
    }
    public Device getDevice(int id) {
        Device device = null;
        String sql = "select * from device where _id = " + id;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        try {
            // Only the first row is read, and _id is the primary key, so at most one row can
            // match; no row leaves device null.
            if (cursor.moveToNext()) {
                device = new Device();
                device.id = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_ID));
                device.ssid = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_SSID));
                device.macAddress = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_MAC));
                device.password = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_PASSWORD));
                device.cap = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_CAP));
                device.sig = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_SIG));
                device.type = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_TYPE));
                device.lastLoginTime = cursor.getLong(cursor.getColumnIndex(DBConst.DEVICE_LASTLOGINTIME));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
        return device;
    }

    public Device getDeviceByMac(String mac) {
        Device device = null;
        // A null MAC returns null at once, without any query.
        if (mac == null) {
            return device;
        }
        // The MAC is bound as a parameter; if several rows share it, only the first row the cursor
        // yields is used.
        String sql = "select * from device where macAddress = ?";
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] {mac});
        try {
            if (cursor.moveToNext()) {
                device = new Device();
                device.id = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_ID));
                device.ssid = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_SSID));
                device.macAddress = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_MAC));
                device.password = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_PASSWORD));
                device.cap = cursor.getString(cursor.getColumnIndex(DBConst.DEVICE_CAP));
                device.sig = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_SIG));
                device.type = cursor.getInt(cursor.getColumnIndex(DBConst.DEVICE_TYPE));
                device.lastLoginTime = cursor.getLong(cursor.getColumnIndex(DBConst.DEVICE_LASTLOGINTIME));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
        return device;
    }
    //  ===========
    //      Download table methods
    //  ===========
    public List<DownFile> getAllDownFile() {
        String sql = "select * from download";
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        // Unlike the device lists, an exception while reading is only printed and the rows read
        // before it are still returned, so this method never returns null.
        List<DownFile> list = new ArrayList<DownFile>();
        try {
            while (cursor.moveToNext()) {
                DownFile downFile = new DownFile();
                downFile.id = cursor.getInt(cursor.getColumnIndex(DBConst.DOWNLOAD_ID));
                downFile.fileName = cursor.getString(cursor.getColumnIndex(DBConst.DOWNLOAD_FILENAME));
                downFile.filePath = cursor.getString(cursor.getColumnIndex(DBConst.DOWNLOAD_FILEPATH));
                downFile.currentSize = cursor.getInt(cursor.getColumnIndex(DBConst.DOWNLOAD_CURRENT_SIZE));
                downFile.totalSize = cursor.getInt(cursor.getColumnIndex(DBConst.DOWNLOAD_TOTAL_SIZE));
                downFile.state = cursor.getInt(cursor.getColumnIndex(DBConst.DOWNLOAD_STATE));
                list.add(downFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }

    public DownFile getDownFileById(int id) {
        String sql = "select * from download where " + DBConst.DOWNLOAD_ID + " = ?";
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] {String.valueOf(id)});
        try {
            // The loop returns on its first row, so it acts as an if; no row or an exception ends
            // in the null below.
            while (cursor.moveToNext()) {
                DownFile downFile = new DownFile();
                downFile.id = cursor.getInt(cursor.getColumnIndex(DBConst.DOWNLOAD_ID));
                downFile.fileName = cursor.getString(cursor.getColumnIndex(DBConst.DOWNLOAD_FILENAME));
                downFile.filePath = cursor.getString(cursor.getColumnIndex(DBConst.DOWNLOAD_FILEPATH));
                downFile.currentSize = cursor.getInt(cursor.getColumnIndex(DBConst.DOWNLOAD_CURRENT_SIZE));
                downFile.totalSize = cursor.getInt(cursor.getColumnIndex(DBConst.DOWNLOAD_TOTAL_SIZE));
                downFile.state = cursor.getInt(cursor.getColumnIndex(DBConst.DOWNLOAD_STATE));
                return downFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return null;
    }

    public DownFile getDownFileByFileName(String fileName) {
        // File name is not a unique column, so with duplicates the first row the cursor yields is
        // returned.
        String sql = "select * from download where " + DBConst.DOWNLOAD_FILENAME + " = ?";
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] {fileName});
        try {
            while (cursor.moveToNext()) {
                DownFile downFile = new DownFile();
                downFile.id = cursor.getInt(cursor.getColumnIndex(DBConst.DOWNLOAD_ID));
                downFile.fileName = cursor.getString(cursor.getColumnIndex(DBConst.DOWNLOAD_FILENAME));
                downFile.filePath = cursor.getString(cursor.getColumnIndex(DBConst.DOWNLOAD_FILEPATH));
                downFile.currentSize = cursor.getInt(cursor.getColumnIndex(DBConst.DOWNLOAD_CURRENT_SIZE));
                downFile.totalSize = cursor.getInt(cursor.getColumnIndex(DBConst.DOWNLOAD_TOTAL_SIZE));
                downFile.state = cursor.getInt(cursor.getColumnIndex(DBConst.DOWNLOAD_STATE));
                return downFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return null;
    }

    public boolean deleteAllDownFile() {
        TLog.d("database", "deleteAllDownFile");
        boolean ret = true;
        // Deletes every row but keeps the table and its AUTOINCREMENT counter, so ids given to new
        // rows keep rising instead of starting over.
        String sql = "delete from download";
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            sqLiteDatabase.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public boolean addOrUpdateDownFile(DownFile downFile) {
        boolean ret = false;
        // The file name is the key: a match is updated in place by its id; otherwise a new row is
        // added and read back by name to copy its generated id into downFile.
        DownFile temp = getDownFileByFileName(downFile.fileName);
        if (temp == null) {
            ret = addDownFile(downFile);
            temp = getDownFileByFileName(downFile.fileName);
            downFile.id = temp.id;
        } else {
            ret = updateDownFile(temp.id, downFile);
        }
        return ret;
    }

    public boolean addDownFile(DownFile downFile) {
        boolean ret = true;
        String sql = "insert into download("
                + DBConst.DOWNLOAD_FILENAME + ","
                + DBConst.DOWNLOAD_FILEPATH + ","
                + DBConst.DOWNLOAD_CURRENT_SIZE + ","
                + DBConst.DOWNLOAD_TOTAL_SIZE + ","
                + DBConst.DOWNLOAD_STATE + ")"
                + " values(?,?,?,?,?)";
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            // Numbers are bound as strings, and the INTEGER affinity of the columns makes SQLite
            // store them as integers, e.g. "1024" is kept as 1024.
            sqLiteDatabase.execSQL(sql, new String[] {
                    downFile.fileName,
                    downFile.filePath,
                    String.valueOf(downFile.currentSize),
                    String.valueOf(downFile.totalSize),
                    String.valueOf(downFile.state)
            });
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public boolean updateDownFile(int id, DownFile downFile) {
        boolean ret = true;
        SQLiteDatabase database = getWritableDatabase();
        try {
            // Initial capacity 5 matches the five columns written; _id is not put, so the row
            // keeps its key.
            ContentValues cv = new ContentValues(5);
            cv.put(DBConst.DOWNLOAD_FILENAME, downFile.fileName);
            cv.put(DBConst.DOWNLOAD_FILEPATH, downFile.filePath);
            cv.put(DBConst.DOWNLOAD_CURRENT_SIZE, downFile.currentSize);
            cv.put(DBConst.DOWNLOAD_TOTAL_SIZE, downFile.totalSize);
            cv.put(DBConst.DOWNLOAD_STATE, downFile.state);
            database.update("download", cv, "_id=?", new String[] {String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public boolean deleteDownFile(int id) {
        boolean ret = true;
        // Removes the row with this _id; an id with no row still returns true.
        String sql = "delete from download where " + DBConst.DOWNLOAD_ID + " = ?";
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            sqLiteDatabase.execSQL(sql, new String[] {String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public boolean deleteDownFile(String filePath) {
        boolean ret = true;
        // Overload keyed by file path instead of id; every row with that path is removed.
        String sql = "delete from download where " + DBConst.DOWNLOAD_FILEPATH + " = ?";
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            sqLiteDatabase.execSQL(sql, new String[] {filePath});
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
    public void setFileDownloading(String filePath) {
        SQLiteDatabase database = getWritableDatabase();
        try {
            ContentValues cv = new ContentValues(1);
            // Only the state column changes; every row whose _filepath equals the argument is
            // updated, and failures are only printed because nothing is returned.
            cv.put(DBConst.DOWNLOAD_STATE, DownFile.DOWNLOAD_STATE_DOWNING);
            database.update("download", cv, "_filepath=?", new String[]{filePath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearBD() {
         SQLiteDatabase database = getWritableDatabase();
        try {
            // Drops and recreates only the device table, removing all stored devices, while the
            // download table is left as it is; if the drop throws, the create is skipped.
            database.execSQL(DBConst.DROP_DEVICE_TABLE);
            database.execSQL(DBConst.CREATE_TABLE_DEVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
