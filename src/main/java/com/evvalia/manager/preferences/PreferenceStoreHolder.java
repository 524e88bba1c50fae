/*
 * Shared entry point for preference access that forwards each call to one PreferenceStore and
 * catches any Exception the store throws. A failed write is only printed as a stack trace, and a
 * failed read returns the caller's default, so no Exception from the store reaches the caller. The
 * instance is built on the first getInstance call and kept in a static field from then on.
 */
package com.evvalia.manager.preferences;

import android.content.Context;

public class PreferenceStoreHolder {
    private static PreferenceStoreHolder instance = null;

    /**
     * The Context is used only while instance is still null; later calls return the existing
     * holder and ignore the Context they pass.
     */
    public static PreferenceStoreHolder getInstance(Context context) {
        if (null == instance) {
            instance = new PreferenceStoreHolder(context);
        }
        return instance;
    }

    private PreferenceStoreBase store = null;

    private PreferenceStoreHolder(Context context) {
        // The store is created once and typed as PreferenceStoreBase, so only the abstract methods
        // are reached through it.
        store = new PreferenceStore(context);
    }

    /**
     * Empties the app cache directory through the store; preference values are not touched.
     */
    public void clearAppFiles() {
        try {
            store.clearAppFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(String key) {
        try {
            store.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putDouble(String key, double value) {
        try {
            store.putDouble(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putFloat(String key, float value) {
        try {
            store.putFloat(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putInt(String key, int value) {
        try {
            store.putInt(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putLong(String key, long value) {
        try {
            store.putLong(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putString(String key, String value) {
        try {
            store.putString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putBoolean(String key, boolean value) {
        try {
            store.putBoolean(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public double getDouble(String key, double defaultValue) {
        try {
            // The parameter is overwritten only when the store returns; if the store throws, the
            // original defaultValue comes back. Each getter below follows the same pattern.
            defaultValue = store.getDouble(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        try {
            defaultValue = store.getFloat(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        try {
            defaultValue = store.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        try {
            defaultValue = store.getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        try {
            defaultValue = store.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Wipes every key in the default preferences, not just keys set through this holder.
     */
    public void clear() {
        try {
            store.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
        
    public boolean getBoolean(String key, boolean defaultValue) {
        // Uses a separate result variable but behaves like the other getters: on any Exception the
        // caller gets defaultValue.
        boolean result = defaultValue;
        try {
            result = store.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
