/*
 * Static helpers that turn numbers into display text (addresses, sizes, durations, speeds, dates),
 * take apart file names and paths, and read a URL's body as text. The name helpers return null,
 * rather than throwing, when given a null string. Several build on each other: isSameBase uses
 * getBeforeDot, normalizeFileName and getExtensionWithoutDot use getExtension, and
 * removePrefixAndSuffix chains removePrefix and removeSuffix.
 */
package com.evvalia.tools.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class FormatUtils {
	
	// Convert an IP address represented by an integer to String.
	public static final String ipToString(int ipAddress) {
		return String.format("%d.%d.%d.%d",
				(ipAddress & 0xff),
				((ipAddress >> 8) & 0xff), 
				((ipAddress >> 16) & 0xff),
				((ipAddress >> 24) & 0xff));
	}
	
	// Format size in bytes as a String.
	public static final String formatSize(long size) {
		// The thresholds are strict, so exactly 1024 prints "1024b" while 1536 prints "1.50KB";
		// the division is done in float, so very large sizes lose precision.
		if(size > 1024 * 1024 * 1024) {
			return String.format("%.2fG", size * 1.0f / (1024 * 1024 * 1024));
		} else if (size > 1024 * 1024) {
			return String.format("%.2fMB", size * 1.0f / (1024 * 1024));			
		} else if ( size > 1024) {
			return String.format("%.2fKB", size * 1.0f / 1024);
		} else {
			return String.format("%db", size);
		}
	}
	
	// Format time in millis as a String.
	public static final String formatDate(long millis, String format) {
		Date date = new Date(millis);
		// A new SimpleDateFormat is built on each call, using the default locale and time zone, so
		// no formatter is shared between threads.
		return new SimpleDateFormat(format).format(date);
	}
	
	// Get the substring before a possible dot.
	public static final String getBeforeDot(String string) {
		return getPrefixBeforeDot(string);
	}
	
	// Strip out a prefix from a string.
	public static final String removePrefix(String string, String prefix) {
		String result = null;
		if (string == null) {
			result = null;
		} else if (string.startsWith(prefix)) {
			result = string.substring(prefix.length());
		} else {
			result = string;
		}
		
		return result;
	}
	
	// Strip out a prefix and suffix from a string.
	public static final String removePrefixAndSuffix(String string, String prefix, String suffix) {
		return removeSuffix(removePrefix(string, prefix), suffix);
	}

	// Get the extension part of a file name.
	public static String getExtension(String fileName, boolean includeDot) {
		String extension = null;
		if (fileName == null) {
			extension = null;
		} else {
			// The last dot is used, so "a.tar.gz" gives "gz", or ".gz" when includeDot is set.
			int index = fileName.lastIndexOf('.');
			if (index < 0) {
				extension = null;
			} else {
				if (!includeDot) {
					++index;
				}
				
				// This is reached only when includeDot is false and the name ends in a dot, as in
				// "file.", which yields null.
				if (index >= fileName.length()) {
					extension = null;
				} else {
					extension = fileName.substring(index);
				}
			}
		}
		
		return extension;
	}
	
	// Format time in seconds as a String.
	public static final String formatDuration(int seconds) {
		int hours = 0;
		int minutes = 0;
		String duration = null;
		
		if (seconds < 3600) {
			// Under one hour the result shows minutes and seconds, so 125 gives "02:05".
			minutes = seconds / 60;
			seconds = seconds % 60;			
			duration = String.format("%02d:%02d", minutes, seconds);
		} else {
			// 3725 gives minutes 62, then second 5, minute 2 and hours 1, so the result is
			// "01:02:05".
			minutes = seconds / (60);
			int second = seconds % 60;
			int minute = minutes % 60;
			hours = minutes / 60;
			duration = String.format("%02d:%02d:%02d", hours, minute, second);
		}
		
		return duration;
	}
	
	// Get the part of a string before its first dot, or null if there is none.
	public static final String getPrefixBeforeDot(String string) {
		String prefix = null;
		if (string != null) {
			int index = string.indexOf('.');
			if (index >= 0) {
				prefix = string.substring(0, index);
			}
		}
		
		return prefix;
	}
	
	// Strip out a the suffix from a String.
	public static final String removeSuffix(String string, String suffix) {
		String result = null;
		if (string == null) {
			result = null;
		} else if (string.endsWith(suffix)) {
			result = string.substring(0, string.length() - suffix.length());
		} else {
			result = string;
		}
		
		return result;
	}
	
	// Format the speed in the unit of KB/s.
	public static final String formatSpeed(int speedInKB) {
		// 0 gives "0KB/s", while 1 and any negative value give "<= 1KB/s"; from 1024 up the unit
		// switches to MB, so 1536 gives "1.50MB/s".
		if (speedInKB == 0) {
			return "0KB/s";
		} else if (speedInKB <= 1) {
			return "<= 1KB/s";
		} else if (speedInKB < 1024) {
			return String.format("%dKB/s", speedInKB);
		} else {
			return String.format("%.2fMB/s", speedInKB/1024.0f);
		}
	}
	
	// Get the part of a path after its last slash or backslash.
	public static final String getFileName(String filePath) {
		String fileName = null;
		if (filePath != null) {
			// A backslash is looked for only when the path has no forward slash; with neither
			// separator the result is null, and a trailing separator gives an empty name.
			int startPos = filePath.lastIndexOf('/');
			if (startPos < 0) {
				startPos = filePath.lastIndexOf('\\');
			}
			
			if (startPos >= 0 && startPos < filePath.length()) {
				fileName = filePath.substring(startPos + 1);
			}
		}
		
		return fileName;
	}
	
	public static final boolean isSameBase(String file1, String file2) {
		if (file1 == null || file2 == null) {
			return false;
		}
		
		// Both names must contain a dot; "clip.mp4" and "clip.jpg" match because only the text
		// before the first dot is compared.
		String base1 = getBeforeDot(file1);
		String base2 = getBeforeDot(file2);
		if (base1 == null || base2 == null) {
			return false;
		}
		
		return base1.equals(base2);
	}
	
	public static String getExtensionWithoutDot(String uri) {
		return getExtension(uri, false);
	}
	
	public static String normalizeFileName(String fileName) {
		// Names shorter than 14 characters and thumbnail names ending in "-thm.MP4" are returned
		// unchanged; any other name keeps its first 14 characters plus its extension with the dot,
		// so "ABCDEFGHIJKLMNOP.MP4" becomes "ABCDEFGHIJKLMN.MP4".
		if (fileName == null || fileName.length() < 14) {
			return fileName;
		}
		
		if (fileName.endsWith("-thm.MP4")) {
			return fileName;
		}
		
		String extension = getExtension(fileName, true);
		String start = fileName.substring(0, 14);
		return start + extension;
	}
	
	public static final String ensureTrailingSeparator(String path) {
		String ensuredPath = null;
		if (path == null) {
			ensuredPath = null;
		} else if(path.length() != 0) {
			// Either slash counts as already present; otherwise the platform's File.separator is
			// appended, and an empty path stays empty.
			char lastChar = path.charAt(path.length() - 1);
			if (lastChar == '\\' || lastChar == '/') {
				ensuredPath = path;
			} else {
				ensuredPath = path + File.separator;
			}
		} else {
			ensuredPath = path;
		}
		
		return ensuredPath;
	}
	
	public static final String formatCurrentTime(String format) {
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		return new SimpleDateFormat(format).format(date);
	}
	
	public static String fetchUrlText(String urlAsText) {
		StringBuffer result = new StringBuffer();
		BufferedReader reader = null;
		try {
			URL url = new URL(urlAsText);
			HttpURLConnection urlConnection = (HttpURLConnection )url.openConnection();
			// The body is decoded as UTF-8 and read line by line; readLine drops the line breaks,
			// so the lines are joined with nothing between them.
			reader = new BufferedReader(
					new InputStreamReader(urlConnection.getInputStream(), "UTF-8"), 
					8192);
			String line;
			while((line=reader.readLine()) != null){
		        result.append(line);
			}
			
		} catch (IOException e) {
			// On an I/O failure the text read so far, possibly empty, is returned; the call blocks
			// the caller until the whole body has been read.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result.toString();
	}
}
