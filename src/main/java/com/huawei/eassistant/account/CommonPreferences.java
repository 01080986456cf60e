package com.huawei.eassistant.account;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

import com.huawei.eassistant.EAssistantApp;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Wraps one SharedPreferences file, opened with MODE_MULTI_PROCESS. Every save method commits
 * synchronously.
 */
public class CommonPreferences {
    private SharedPreferences preferences = null;
    private static CommonPreferences commonPreferences = null;
    public static final int DEF_INT_VALUE = 0;
    public static final boolean DEF_BOOLEAN_VALUE = false;
    public static final String DEF_STRING_VALUE = "";

    public CommonPreferences(String file) {
        // Needs EAssistantApp.onCreate to have run first. With a null context this throws
        // NullPointerException.
        preferences = EAssistantApp.getEAssistantContext().getSharedPreferences(file, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Creates a new instance for the given preference file on every call
     */
    public static synchronized CommonPreferences getInstance(String file) {
        commonPreferences = new CommonPreferences(file);
        return commonPreferences;
    }

    /**
     * defValue is unboxed, so a null defValue throws NullPointerException.
     */
    public boolean getBoolean(String key, Boolean defValue) {
        if (preferences != null) {
            return preferences.getBoolean(key, defValue);
        }
        return defValue;
    }

    public String getString(String key, String defValue) {
        if (preferences != null) {
            return preferences.getString(key, defValue);
        }
        return defValue;
    }

    public int getInt(String key, int defValue) {
        if (preferences != null) {
            return preferences.getInt(key, defValue);
        }
        return defValue;
    }

    public long getLong(String key, long defaultValue) {
        if (preferences != null) {
            return preferences.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        if (preferences != null) {
            return preferences.getFloat(key, defaultValue);
        }
        return defaultValue;
    }

    /** 保存 **/
    public Editor edit() {
        if (preferences != null) {
            return preferences.edit();
        }
        return null;
    }

    /**
     * The boolean result of commit() is discarded.
     */
    public void saveString(String Key, String value) {
        Editor editor = preferences.edit();
        if (null != editor) {
            editor.putString(Key, value).commit();
        }
    }

    public void saveLong(String Key, long defaultValue) {
        Editor editor = preferences.edit();
        if (null != editor) {
            editor.putLong(Key, defaultValue).commit();
        }
    }

    public void saveInt(String Key, int value) {
        Editor editor = preferences.edit();
        if (null != editor) {
            editor.putInt(Key, value).commit();
        }
    }

    public void saveBoolean(String Key, boolean value) {
        Editor editor = preferences.edit();
        if (null != editor) {
            editor.putBoolean(Key, value).commit();
        }
    }

    /**
     * Each entry is saved with its own commit, and the loop continues past a failure. Returns
     * false if any commit failed or values is null; an empty set returns true.
     */
    public boolean write(ContentValues values) {
        boolean result;
        if (preferences != null && values != null) {
            result = true;
            Set<Entry<String, Object>> entries = values.valueSet();
            for (Entry<String, Object> entry : entries) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (!save(key, value)) {
                    result = false;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Save the value of the configuration file
     * 
     * @param bundle
     */
    public boolean write(Bundle bundle) {
        boolean result;
        if (preferences != null && bundle != null) {
            result = true;
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Object value = bundle.get(key);
                if (!save(key, value)) {
                    result = false;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Save key/value to file
     * 
     * @param key
     * @param value
     * @return whether the commit succeeded
     */
    public boolean save(String key, Object value) {
        // Short and Byte are widened to int. Double is narrowed to float, so 0.1 becomes 0.1f.
        // Other types, null included, put nothing but still commit, and the result is that
        // commit's outcome.
        boolean result = true;
        Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, String.valueOf(value));
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            // Goes through text, e.g. Byte 7 -> "7" -> 7.
            editor.putInt(key, Integer.valueOf(String.valueOf(value)));
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            double pos = (Double) value;
            editor.putFloat(key, (float) pos);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        }
        if (!editor.commit()) {
            result = false;
        }
        return result;
    }

    /**
     * Returns null if no preferences are open. String sets stored in the file match no branch and
     * are left out of the Bundle.
     */
    public Bundle readBundleFromFile() {
        Bundle bundle = null;
        if (preferences != null) {
            Map<String, ?> map = preferences.getAll();
            if (map != null) {
                bundle = new Bundle();
                Set<? extends Entry<String, ?>> entries = map.entrySet();
                for (Entry<String, ?> entry : entries) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof Boolean) {
                        bundle.putBoolean(key, ((Boolean) value).booleanValue());
                    } else if (value instanceof String) {
                        bundle.putString(key, String.valueOf(value));
                    } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                        bundle.putInt(key, ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        bundle.putLong(key, ((Long) value).longValue());
                    } else if (value instanceof Float || value instanceof Double) {
                        bundle.putFloat(key, ((Float) value).floatValue());
                    }
                }
            }
        }
        return bundle;
    }

    public boolean containsKey(String key) {
        boolean result = false;
        if (preferences != null) {
            result = preferences.contains(key);
        }
        return result;
    }

    /**
     * Removing an absent key still commits.
     */
    public void deleteKey(String key) {
        Editor editor = preferences.edit();
        if (null != editor) {
            editor.remove(key).commit();
        }
    }

    /**
     * Returns the commit result, or false when no preferences are open.
     */
    public boolean clear() {
        if (preferences != null) {
            Editor editor = preferences.edit();
            return editor.clear().commit();
        }
        return false;
    }
}
