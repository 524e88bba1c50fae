/*
 * Installs itself as the process-wide default handler for uncaught exceptions. On a crash it fills
 * the shared deviceInfo map with the app version and every Build field, then writes that map plus
 * the stack traces to a timestamped log file, waits, and kills the process. init must run first:
 * it stores the Context used for preferences and package info, and records the previous default
 * handler. That previous handler is called only when handleException reports an exception as
 * unhandled, which happens only for a null throwable.
 */
package com.evvalia.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.preferences.PreferenceStoreHolder;
import com.evvalia.tools.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    // CrashHandler实例
    private static CrashHandler instance = new CrashHandler();
    // 程序的Context对象
    private Context context;
    // 用来存储设备信息
    private Map deviceInfo = new HashMap<Object, Object>();

    // 用于格式化日期,作为日志文件名的一部分
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private static final boolean DEBUG = true;

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        // The single instance is created eagerly when the class loads, so every caller shares one
        // handler and one deviceInfo map.
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // Read before the replacement below; read afterwards it would return this object, and
        // delegating to it would call back into itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
             * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so the old handler runs only
        // then and only if one existed; every other case, including a null throwable with no old
        // handler, takes the kill path.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The process is still killed if this three-second sleep is interrupted; the
                // interruption is only logged.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e(TAG, "error : ", e);
            }
            // 退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
             * 自定义错误处理,收集设备信息并保存错误日志.
             * 
             * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        // A null throwable is the only case reported as unhandled; any other throwable returns
        // true below.
        if (ex == null) {
            return false;
        }

        // Both branches collect device info before saving the log, and the log is built from the
        // map, so the file reflects values read during this crash.
        boolean developer_model = PreferenceStoreHolder.getInstance(context)
                .getBoolean("developer_model", false);

        if (developer_model) {// 如果是开发者模式，直接进行日志记录
            // 收集设备参数信息
            collectDeviceInfo(context);
            // 保存日志文件
            saveCrashLog(ex);
        } else {
            // 收集设备参数信息
            collectDeviceInfo(context);
            // 保存日志文件
            saveCrashLog(ex);
        }

        return true;
    }

    /**
             * 保存错误信息到文件中
             * 
     * @return 返回文件名称
     */
    private String saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();

        // collectDeviceInfo stores only String values, which is what lets these casts succeed;
        // entries stay in the map between calls, so the same keys are overwritten rather than
        // duplicated.
        for (Object env : deviceInfo.entrySet()) {
            Map.Entry entry = (Map.Entry) env;
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // printStackTrace already writes the Caused by chain; the loop then appends each cause's
        // trace again on its own.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb = sb.append(writer.toString());
        String fileName = null;
        try {

            long timestamp = System.currentTimeMillis();

            // Produces names like crash-yyyy-MM-dd-HH-mm-ss-<millis>.log; the epoch milliseconds
            // separate two crashes within the same second.
            fileName = "crash" + "-" + dateFormat.format(new Date()) + "-"
                    + timestamp + ".log";
            File path = AppFileManager.getInstance().getRootDir();
            File file = new File(path, fileName);

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(sb.toString().getBytes());
            fos.close();
        } catch (Exception e) {
            Logger.logError(TAG,
                    "an error occured while writing file...", e);
            // A null result means the write failed; handleException ignores the returned name
            // either way.
            return null;
        }
        return fileName;
    }

    /**
     * 收集设备的参数
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text null so that every map value stays a
                // String.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }

        // Each declared field of Build is read with get(null); a field whose read or toString
        // throws, such as one holding null, is logged and skipped, and the loop continues.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }
}
