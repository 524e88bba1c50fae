/*
 * Static helpers for file names and paths, prefix and suffix trimming, and for formatting times,
 * IPv4 addresses, byte sizes and durations as display strings. The file-name and trimming helpers
 * return null when the main string is null.
 */
package com.evvalia.tools.ttools;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class StringTools
{
	/**
	 * 获取文件不带后缀名的文件名
	 * @param fileName 没有路径的文件名
	 * @return 返回不带后缀名的文件名
	 */
	public static final String getFileNameWithoutType(String fileName)
	{
		return StringTools.removeFileNameLastType(fileName);
	}
	
	public static final String removeFileNameLastType(String fileName)
	{
		if(null == fileName)
			return null;

		String ret = null;
		// Cuts at the first dot, so a.b.jpg gives a; a name with no dot gives null, not the name
		// itself.
		int length = fileName.indexOf('.');
		if(length >= 0)
			ret = fileName.substring(0,length);
		return ret;
	}
	
	/**
	 * 去除文件的路径部分，获取文件名
	 * @param path 文件路径
	 * @return 文件名
	 */
	public static final String getFileNameFromPath(String path)
	{
		if(null == path)
			return null;

		String fileName = null;
		// A backslash is looked for only when there is no forward slash at all, so a\b/c gives c.
		// A path with neither separator gives null, and one ending in a separator gives an empty
		// string.
		int length = path.lastIndexOf('/');
		if(length < 0)
			length = path.lastIndexOf('\\');

		if(length>=0 && length<path.length())
		{
			fileName = path.substring(length+1);
		}

		return fileName;
	}
	
	/**
	 * 获取文件名后缀名
	 * @param fileName 文件名或者路径
	 * @return 返回不带点的后缀名
	 */
	public static String getFileNameSuffix(String fileName)
	{
		return getFileNameSuffix(fileName,false);
	}
	
	/**
	 * 获取文件名的后缀名
	 * @param fileName 文件名或路径
	 * @param isWithPointer 是否带上点，如true为".jpg",否则为"jpg"
	 * @return 返回文件名的后缀名或null
	 */
	public static String getFileNameSuffix(String fileName,boolean isWithPointer)
	{
		String ret = null;
		if(null != fileName)
		{
			int index = fileName.lastIndexOf('.');
			if(index >= 0)
			{
				// Skipping the dot can move index to the length for a name ending in a dot, which
				// the range check below turns into null; with the dot kept, the same name gives
				// just the dot.
				if(isWithPointer == false)
					index++;
				if(index >= 0 && index < fileName.length())
				{
					ret = fileName.substring(index);
				}
			}
		}
		return ret;
	}
	
	public static String getFileShowNameFromFileName(String fileName)
	{
		if(null == fileName)
		{
			return fileName;
		}
		// Names of 14 or more characters, other than those ending in -thm.MP4, keep their first 14
		// characters plus the dotted suffix, so ABCDEFGHIJKLMNOP.jpg becomes ABCDEFGHIJKLMN.jpg.
		if(fileName.length() >= 14 && !fileName.endsWith("-thm.MP4"))
		{
			String type = getFileNameSuffix(fileName,true);
			fileName = fileName.substring(0,14) + type;
		}
		return fileName;
	}
	
	/**
	 *  文件路径后面跟目录分割符
	 * @param path 文件路径
	 * @return 返回路径，如null返回null，否则返回添加分隔符之后或原路径
	 */
	public static final String checkPath(String path)
	{
		if(null == path)
			return null;
		
		// An empty path is returned unchanged; otherwise the platform separator is added unless
		// the path already ends in a slash or backslash.
		if(path.length() != 0)
		{
			char lastCh = path.charAt(path.length()-1);
			if(lastCh != '\\'&&lastCh != '/')
			{
				path += File.separator;
			}
		}
		return path;
	}
	
	/**
	 * 从字符串中去除指定的前缀字符串，如果字符串中没有指定的前缀字符串
	 * 则返回原来的字符串，否则为去除前缀字符串之后的字符串
	 * @param str 被操作的字符串
	 * @param prefix 去除的前缀字符串
	 * @return 返回去除前缀字符串之后的字符串，否则为原来的字符串。如果<b>str</b>为null，则返回null。
	 */
	public static final String removeStringPrefix(String str,String prefix)
	{
		if(null == str)
			return null;
		
		String result = str;
		if(str.startsWith(prefix))
			result = str.substring(prefix.length());
		return result;
	}
	
	/**
	 * 从字符串中去除指定的后缀字符串，如果字符串中没有指定的后缀字符串
	 * 则反回原来的字符串，否则为去除后缀字符串之后的字符串
	 * @param str 被操作的字符串
	 * @param suffix 去除的后缀字符串
	 * @return 返回去除后缀字符串之后的字符串，否则为原来的字符串。如果<b>str</b>为null，则返回
	 * null。
	 */
	public static final String removeStringSuffix(String str,String suffix)
	{
		if(null == str)
			return null;
		
		String result = str;
		if(str.endsWith(suffix))
			result = str.substring(0,str.length() - suffix.length());
		return result;
	}
	
	/**
	 * 去除字符串的前缀和后缀，先去前缀再去后缀。
	 */
	public static final String removeStringPrefixAndSufixx(String str,String prefix,String suffix)
	{
		return removeStringSuffix(removeStringPrefix(str,prefix),suffix);
	}
	
	/**
	 * 获取当前时间
	 * @return 返回指定格式的当前时间
	 */
	public static final String getCurrentTimeWithFormat(String timeFormat)
	{
		// Formats the current time with the default locale and time zone; an invalid pattern makes
		// the SimpleDateFormat constructor throw.
		long millis = System.currentTimeMillis();
		Date date = new Date(millis);
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);	
		String showDate = sdf.format(date);
		return showDate;
	}
	

	/**
	 * 获取指定时间
	 * @param time 设置时间
	 * @return 返回指定格式的时间
	 */
	public static final String getTimeWithFormat(long time,String timeFormat)
	{
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		String showDate = sdf.format(date);
		return showDate;
	}
	
	/**
	 * 将IP地址转换成常用格式
	 * @param ip 整型IP地址
	 * @return 点分表示
	 */
	public static final String ip2String(int ip)
	{
		// Bytes are taken lowest first, so 0x0100007F gives 127.0.0.1.
		return String.format("%d.%d.%d.%d", 
				ip&0x000000FF, (ip>>8)&0x000000FF, (ip>>16)&0x000000FF, (ip>>24)&0x000000FF);
	}

	public static final String getSizeFormat(long sizeFormat)
	{
		String sizeString = null;
		// Each bound is strict, so exactly 1024 bytes prints as 1024b and 1536 as 1.50KB; the
		// decimals follow the default locale.
		if(sizeFormat > 1024*1024*1024)
		{
			sizeString = String.format("%.2fG", sizeFormat*1.0f/(1024*1024*1024));
		}
		else if(sizeFormat > 1024*1024)
		{
			sizeString = String.format("%.2fMB", sizeFormat*1.0f/(1024*1024));
		}
		else if(sizeFormat > 1024)
		{
			sizeString = String.format("%.2fKB", sizeFormat*1.0f/(1024));
		}
		else 
		{
			sizeString = String.format("%db", sizeFormat);
		}
		return sizeString;
	}
	
	/**
	 * 获取时长的格式
	 * @param timeFormat 时长（秒）
	 * @return 返回mm:ss或hh:mm:ss格式的时长
	 */
	public static final String getDurationFormat(int timeFormat)
	{
		String durationString;
		// Under an hour gives mm:ss, so 125 becomes 02:05; from 3600 up, hours are split off, so
		// 3725 becomes 01:02:05.
		if(timeFormat < 60*60)
		{
			int second = timeFormat%60;
			int minute = timeFormat/60;
			durationString = String.format("%02d:%02d", minute,second);
		}
		else
		{
			int second = timeFormat%60;
			int minute = (timeFormat/60)%60;
			int hour = timeFormat/3600;
			durationString = String.format("%02d:%02d:%02d",hour,minute,second);
		}
		
		return durationString;
	}
}
