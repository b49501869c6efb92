/*
 * Reads and writes single values in the private "app_prefs" file. The application comes from
 * AppFactory, so AppFactory.init must have run before any call.
 */
package app.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.main.AppFactory;

/**
 * The app's key-value store in SharedPreferences.
 */
public final class SpUtils {

    /**
     * Looked up on each call rather than kept, so it follows whatever application AppFactory
     * holds.
     */
    private static SharedPreferences prefs() {
        return AppFactory.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
