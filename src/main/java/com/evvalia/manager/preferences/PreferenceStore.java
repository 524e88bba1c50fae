/*
 * Stores typed values in the app's default SharedPreferences for PreferenceStoreBase. Every write
 * goes through one Editor made in the constructor and is flushed at once with commit(), which
 * writes synchronously on the calling thread. Doubles are kept as the long holding their IEEE 754
 * bits, so only getDouble reads them back as numbers. clearAppFiles empties the app cache
 * directory rather than any preference.
 */
package com.evvalia.manager.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evvalia.manager.app_file.AppFileManager;

public class PreferenceStore extends PreferenceStoreBase {

    private static final String TAG = PreferenceStore.class.getSimpleName();
    // 创建SharedPreferences对象
    private SharedPreferences preferences = null;
    // 创建Editor对象
    private SharedPreferences.Editor editor = null;

    public PreferenceStore(Context context) {
        super(context);

        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The Editor is fetched once and reused by every put, remove and clear; each method
        // commits its own change at once, so no edit waits for a later call.
        editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    }

    @Override
    public void clearAppFiles() {
        AppFileManager.getInstance().clearCacheDir();
    }

    @Override
    public void remove(String key) {

        editor.remove(key);
        editor.commit();
    }

    @Override
    public void putDouble(String key, double value) {

        // For example, 1.0 is saved as the long 4607182418800017408, its bit pattern
        // 0x3FF0000000000000, which keeps the value exact.
        editor.putLong(key, Double.doubleToLongBits(value));
        editor.commit();
    }

    @Override
    public void putFloat(String key, float value) {

        editor.putFloat(key, value);
        editor.commit();
    }

    @Override
    public void putInt(String key, int value) {

        editor.putInt(key, value);
        editor.commit();
    }

    @Override
    public void putLong(String key, long value) {

        editor.putLong(key, value);
        editor.commit();
    }

    @Override
    public void putString(String key, String value) {

        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public void putBoolean(String key, boolean value) {

        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public double getDouble(String key, double defaultValue) {

        // The default goes through the same bit conversion, so a missing key returns defaultValue
        // unchanged.
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    @Override
    public float getFloat(String key, float defaultValue) {

        return preferences.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {

        return preferences.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {

        return preferences.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {

        return preferences.getString(key, defaultValue);
    }

    @Override
    public void clear() {

        // Removes every key in the default preferences, including ones written outside this class.
        editor.clear();
        editor.commit();
    }
        
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public boolean checkResult() {
        return true;
    }

    @Override
    public boolean checkPrecondition() {
        return false;
    }
}
