/*
 * Abstract typed key-value store built on BaseChecker, which receives the Context. It declares
 * paired put and get methods for double, float, int, long, String and boolean, with each get
 * taking a default value, plus remove, clear and clearAppFiles. PreferenceStoreHolder holds its
 * store as this type and calls only these methods.
 */
package com.evvalia.manager.preferences;

import android.content.Context;

import com.evvalia.tools.BaseChecker;

public abstract class PreferenceStoreBase extends BaseChecker {

    public PreferenceStoreBase(Context context) {
        super(context);
    }

    public abstract void clearAppFiles();

    public abstract void remove(String key);

    public abstract void putDouble(String key, double value);

    public abstract void putFloat(String key, float value);

    public abstract void putInt(String key, int value);

    public abstract void putLong(String key, long value);

    public abstract void putString(String key, String value);
    
    public abstract void putBoolean(String key, boolean value);

    public abstract double getDouble(String key, double defaultValue);

    public abstract float getFloat(String key, float defaultValue);

    public abstract int getInt(String key, int defaultValue);

    public abstract long getLong(String key, long defaultValue);

    public abstract String getString(String key, String defaultValue);

    public abstract void clear();
    
    public abstract boolean getBoolean(String key, boolean defaultValue);
}
