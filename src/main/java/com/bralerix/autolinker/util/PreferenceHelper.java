package com.bralerix.autolinker.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the SharedPreferences file named file.
 */
public class PreferenceHelper {

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static boolean get(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static int get(Context context, String file, String key, int defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static String get(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
