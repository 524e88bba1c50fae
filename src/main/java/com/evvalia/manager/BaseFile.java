/*
 * Abstract Parcelable record of a file's path, names, size, time and location, with static helpers
 * that derive a location and a short display name from fixed-position file names. Two layouts are
 * read. In C1 there is a '-' at index 15, each coordinate is followed by its hemisphere letter,
 * and the result is converted through GCJ-02 to BD-09. In T1 the last '.' is at index 38, each
 * coordinate is preceded by its letter, and there is no conversion. The unsuffixed getters use C1,
 * and names that don't fit give a null location or come back unchanged.
 */
package com.evvalia.manager;

import android.os.Parcelable;

import com.evvalia.manager.map.TLocation;
import com.evvalia.tools.algorithm.Bd09Transform;
import com.evvalia.tools.util.FormatUtils;

public abstract class BaseFile implements Parcelable {
    
    public String filePath;
    public String fileName;
    public String fileShowName;
    public long fileSize;
    public long fileTime;
    public TLocation location;
    
    public BaseFile() {
        
    }
    
    /**
     * Copies every field of src; location is copied by reference, so both objects share one
     * TLocation instance.
     */
    public BaseFile(BaseFile src) {
        
        this.filePath = src.filePath;
        this.fileName = src.fileName;
        this.fileSize = src.fileSize;
        this.fileTime = src.fileTime;
        this.fileShowName = src.fileShowName;
        this.location = src.location;
    }

    public static TLocation getFileLocationFromFileName(String filePathName) {

        return getFileLocationFromFileName_C1(filePathName);
    }
    
    /**
     * Parses "dddd_ddddd" text (degrees and minutes, then five decimals of the minutes); an input
     * with no '_' makes indexOf return -1, so substring throws, and callers catch that.
     */
    private static double parseXploreDDMM_DDDDD(String src) {
        int pos = src.indexOf('_'); // src = "dddd_ddddd"
        String AS_d = src.substring(0, pos);
        String AS_m = src.substring(pos + 1);
        int val_d = Integer.valueOf(AS_d);
        int val_m = Integer.valueOf(AS_m);
        // 度取 val_d / 100，val_d 的末两位与 val_m 组成分的部分
        double val = (val_m + val_d % 100 * 100000) * 1e-05 / 60.0 + val_d / 100;
        return val;
    }
    
    public static TLocation getFileLocationFromFileName_C1(String filePathName) {
        
        TLocation location = null;
        try {
            do {
                // Names shorter than 56 characters give no location; the highest index read below
                // is 39, so anything after it, such as the extension, is not parsed.
                if (null == filePathName || filePathName.length() < 56) {
                    // 根据文件名称来产生，如果不是标准格式，就直接退出
                    break;
                }
                // 第15位必须是-
                if (filePathName.charAt(15) != '-') {
                    break;
                }
                // Latitude text takes indexes 16 to 25 with its N/S letter at 26; longitude takes
                // 28 to 38 with its E/W letter at 39; index 27 is skipped.
                String sLatitudeAS = filePathName.substring(16, 26);
                char chNSFlag = filePathName.charAt(26);
                String sLongitudeAS = filePathName.substring(28, 39);
                char chEWFlag = filePathName.charAt(39);

                double oriLatitudeAS = parseXploreDDMM_DDDDD(sLatitudeAS);
                double oriLongitudeAS = parseXploreDDMM_DDDDD(sLongitudeAS);
                // Gets new latitude and longitude
                double latitude;
                double longitude;
                // Only 'N' or 'n' keeps the latitude positive and only 'E' or 'e' keeps the
                // longitude positive; any other character makes the value negative.
                if ((chNSFlag == 'N') || (chNSFlag == 'n')) {
                    latitude = oriLatitudeAS;
                } else {
                    latitude = -oriLatitudeAS;
                }
                if ((chEWFlag == 'E') || (chEWFlag == 'e')) {
                    longitude = oriLongitudeAS;
                } else {
                    longitude = -oriLongitudeAS;
                }
                double[] newLatLng = Bd09Transform.convertLatLng(latitude, longitude);
              
                // The GCJ-02 result is then converted to BD-09, the map's coordinates.
                double[] curLatLng = Bd09Transform.gcj02ToBd09(newLatLng[0], newLatLng[1]);
                
                latitude = curLatLng[0];
                longitude = curLatLng[1];
                location = new TLocation();
                location.setLatLng(latitude, longitude);
            } while (false);
        } catch (Exception e){
            // A missing '_' or non-digit text in either coordinate throws from
            // parseXploreDDMM_DDDDD and ends here, leaving location null.
            e.printStackTrace();
        }
        
        return location;
    }

    public static String getFileShowNameFromFileName(String filePathName) {

        return getFileShowNameFromFileName_C1(filePathName);
    }

    public static String getFileShowNameFromFileName_C1(String filePathName) {

        String result = filePathName;
        try {
            do {
                // The location parser accepts 56 or more characters, but the show name is only
                // shortened when the name is exactly 56 long; otherwise the input is returned as
                // is.
                if (null == filePathName || filePathName.length() != 56) {
                    break;
                }

                // 取得后缀
                String extension = FormatUtils.getExtension(filePathName, true);
                // Keeps the same 15 characters that precede the '-' checked by the location
                // parser, then appends the extension from FormatUtils.
                result = filePathName.substring(0, 15) + extension;
            } while (false);
        } catch (Exception e){
            e.printStackTrace();
            // A failure here yields null, whereas a layout mismatch returns the original name.
            result = null;
        }
        
        return result;
    }
    
    public static TLocation getFileLocationFromFileName_T1(String filePathName) {
        
        TLocation location = null;
        do {
            if (null == filePathName || filePathName.length() < 38) {
                break;
            }
            // 最后一个 "." 必须在第38位
            if (filePathName.lastIndexOf(".") != 38) {
                break;
            }
            
            try {
                // 纬度数据，第15位是南北标志
                String sLatitudeData = filePathName.substring(16, 26);
                char latitudeFlag = filePathName.charAt(15);
                // 经度数据，第26位是东西标志
                String sLongitudeData = filePathName.substring(27, 38);
                char longitudeFlag = filePathName.charAt(26);
                double oriLatitude = TLocation.parseDDMM2DDDD(sLatitudeData);
                double oriLongitude = TLocation.parseDDMM2DDDD(sLongitudeData);

                // Gets new latitude and longitude
                double latitude;
                double longitude;
                // The default is the reverse of C1: only 'S'/'s' or 'W'/'w' makes a value
                // negative, and any other letter leaves it positive.
                if ((latitudeFlag == 'S') || (latitudeFlag == 's')) {
                    latitude = -oriLatitude;
                } else {
                    latitude = oriLatitude;
                }
                if ((longitudeFlag == 'W') || (longitudeFlag == 'w')) {
                    longitude = -oriLongitude;
                } else {
                    longitude = oriLongitude;
                }
                // 这里不需要计算百度制的坐标
                location = new TLocation(latitude, longitude);
            } catch (Exception e){
                // Parse failures from the substrings or TLocation.parseDDMM2DDDD end here with a
                // null location.
                e.printStackTrace();
                location = null;
                break;
            }
        } while (false);
        
        return location;
    }
    
    public static String getFileShowNameFromFileName_T1(String filePathName) {
        
        String result = filePathName;
        do {
            if (null == filePathName || filePathName.length() < 15) {
                break;
            }

            // 第14位是 "-"，并排除缩略图文件
            if ((filePathName.charAt(14) == '-') && !filePathName.endsWith("-thm.MP4")) {
                // 取得后缀
                String extension = FormatUtils.getExtension(filePathName, true);
                // Keeps the 14 characters before the '-' and appends the extension; names without
                // a '-' at index 14 come back unchanged.
                result = filePathName.substring(0, 14) + extension;
            }
        } while (false);
        return result;
    }
}
