package com.raldator.zh.bafenyilib.util;

import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.config.BFYConfig;

/** Stand-in for the maker's preference helper: one SharedPreferences file of the app. */
public class PreferenceUtil {

    private static SharedPreferences prefs() {
        return BFYConfig.getApp().getSharedPreferences("bfy_preferences", 0);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
