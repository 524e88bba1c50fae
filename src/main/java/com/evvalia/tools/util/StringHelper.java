/*
 * Static string helpers for clock-style times, joining values, path slashes and pulling an integer
 * out of surrounding text.
 */
package com.evvalia.tools.util;

import java.util.Arrays;
import java.util.Iterator;

public class StringHelper {

	public static String formatMillis(long ms) {
		// Milliseconds are truncated to whole seconds, and hours appear only when non-zero:
		// 3725000 gives "01:02:05" and 125000 gives "02:05".
		int secondsTotal = (int)(ms / 1000);
		int seconds = secondsTotal % 60;
		int minutes = (secondsTotal / 60) % 60;
		int hours = secondsTotal / 3600;
		if (hours > 0) {
			return String .format("%02d:%02d:%02d", hours, minutes, seconds);
		}
		
		return String .format("%02d:%02d", minutes, seconds);
	}
	
	public static String join(Iterable values, CharSequence separator) {
	    StringBuilder result = new StringBuilder();
	    
	    // A null iterable yields an empty string, and String.valueOf writes null elements as
	    // "null".
	    if (values != null) {
		    Iterator i = values.iterator();
		    
		    if (i.hasNext()) {
		      result.append(String.valueOf(i.next()));
		      
		      while (i.hasNext()) {
		        result.append(separator).append(String.valueOf(i.next()));
		      }
		    }
	    }

	    return result.toString();
	}
	
	public static String ensureTrailingSlash(String path) {
		String dir = path == null ? "/" : (path.trim() + "/");
		// The input is trimmed and a slash appended, and a doubled slash is cut back to one, so
		// "a/" and "a" both give "a/", and null gives "/".
		if (dir.length() > 2 && dir.charAt(dir.length() - 2) == '/'){
			dir = dir.substring(0, dir.length() - 1);
		}
		return dir;
	}
	
	public static String join(Object[] values, CharSequence separator)  {
	    return join(Arrays.asList(values), separator);
	}
	
	public static int parseNumber(String str) {	    
		int startPos = 0;
		// Leading and trailing non-digits are skipped, so "abc42px" gives 42 and a minus sign is
		// dropped; a digit span with other characters inside, such as "1.2", or one that overflows
		// int has its error logged and then throws.
		for(; startPos < str.length(); startPos++) {
			if (Character.isDigit(str.charAt(startPos))) {
				break;
			}
		}
		
		int endPos = str.length();
		for(; endPos > 0; endPos--) {
			if (Character.isDigit(str.charAt(endPos - 1))) {
				break;
			}
		}
		
		if (endPos <= startPos) {
			throw new NumberFormatException();
		}
		
		try {
			return Integer.parseInt(str.substring(startPos, endPos));
		} catch (NumberFormatException e) {
			Logger.logErrorMessage("convertToInt", e.toString());
		}
		
		throw new NumberFormatException();
	}
}
