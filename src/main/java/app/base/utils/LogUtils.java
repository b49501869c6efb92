package app.base.utils;

import android.util.Log;

import org.json.JSONObject;

/**
 * Writes the app's log lines to Logcat.
 */
public final class LogUtils {
    public static final String TAG = "AppLog";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * One line under the category's tag: the key, then the data.
     */
    public static void logEvent(String category, String key, JSONObject data) {
        Log.i(category, key + " " + data);
    }
}
