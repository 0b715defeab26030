package com.privania.user.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file. Values are Boolean, Integer or String; a read takes its type from
 * the default value; reads are boxed so callers may also use them in conditionals and casts.
 */
public class PreferenceUtils {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Boolean getPreference(Context context, String key, boolean defValue) {
        // Reading a key with another type than it was stored with throws ClassCastException.
        return sp(context).getBoolean(key, defValue);
    }

    public static Integer getPreference(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static String getPreference(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Long, Float and other values are stored as their text and must be read back as
            // String; a null value removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk later, but the new value is readable at once.
        editor.apply();
    }

    public static void removePreference(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
