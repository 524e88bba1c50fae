/*
 * Static logging front end: each log method forwards to android.util.Log behind a constant flag,
 * the toast helpers show short toasts, and writeLogToFile appends lines to hourly files under
 * logDirectory. The directory defaults to a TLog folder on external storage, set once when the
 * class loads, and setLogDirectory changes it for later writes.
 */
package com.evvalia.tools.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class Logger {
	private final static boolean LOG_VERBOSE_ENABLED = true;
	private final static boolean LOG_DEBUG_ENABLED = true;
	private final static boolean LOG_INFO_ENABLED = true;
	private final static boolean LOG_ERROR_ENABLED = true;
	private final static boolean LOG_WARN_ENABLED = true;
	private final static boolean LOG_FILE_ENABLED = true;

	private static String logDirectory = null;
	/**
	 * Shared by showSingleToast, so each new message replaces the text of a single toast instead
	 * of stacking new toasts; the toast keeps the Context it was first made with.
	 */
	private static Toast toast = null;
	
	static {
		// When there is no external storage directory, logDirectory stays null until
		// setLogDirectory is called.
		File sdcard = Environment.getExternalStorageDirectory();
		if(sdcard != null) {
			File log = new File(sdcard, "TLog");
			if (log != null) {
				logDirectory = log.getAbsolutePath();
			}
		}
	}

	public static void showToast(Context context, String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

	public static void setLogDirectory(String path) {
		logDirectory = path;
	}
	
	public static void logVerbose(String tag, String message) {
		if (LOG_VERBOSE_ENABLED) {
			Log.v(tag, message);
		}
	}
	
	public static void logError(String tag, String message, Throwable error) {
		if (LOG_ERROR_ENABLED) {
			Log.e(tag, message, error);
		}
	}
	
	public static void showSingleToast(Context context, String string) {
		if (toast != null) {
			toast.setText(string);
			toast.show();
		} else {
			toast = Toast.makeText(context, string, 
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	public static void logInfo(String tag, String message) {
		if (LOG_INFO_ENABLED) {
			Log.i(tag, message);
		}
	}
	
	public static void logDebug(String tag, String message) {
		if (LOG_DEBUG_ENABLED) {
			Log.d(tag, message);
		}
	}
	
	public static void logErrorMessage(String tag, String message) {
		if (LOG_ERROR_ENABLED) {
			Log.e(tag, message);
		}
	}
	
	public static void writeLogToFile(String tag, String message) {
		long currentTimeStamp = System.currentTimeMillis();
		Date date = new Date(currentTimeStamp);
		// The pattern stops at the hour, so it names one file per hour and every message written
		// in that hour goes into the same file.
		String timeStamp = (new SimpleDateFormat("yyyy-MM-dd-HH")).format(date);
		String logFileName = timeStamp + ".log";
		
		FileWriter fileWriter = null;
		java.io.File file = new java.io.File(logDirectory, logFileName);
		try {
			if (!file.exists()) {
				java.io.File directory = new java.io.File(logDirectory);
				if (!directory.exists()){
					// mkdir creates only the last directory level, so the parent directory must
					// already exist.
					directory.mkdir();
				}
			
				file.createNewFile();
			}
			
			// FileWriter opened this way appends to the file, so each call adds its own
			// line.
			fileWriter = new FileWriter(file, true);
			if (tag != null) {
				fileWriter.write(tag);
				fileWriter.write(" ");
			}
			
			if (message != null) {
				fileWriter.write(message);
			}
			
			fileWriter.write("\n");
			fileWriter.flush();
		} catch (Exception e) {
			// Failures are printed and swallowed, so the caller is never told that a line was
			// lost.
			e.printStackTrace();
		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void logWarn(String tag, String message) {
		if (LOG_WARN_ENABLED) {
			Log.w(tag, message);
		}
	}
}
