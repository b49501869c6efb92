/*
 * Checks whether a runtime permission is granted, and stores two flags, tracking and enabled, in
 * the app's SharedPreferences through SpUtils.
 */
package app.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Kept for the parts that ask whether the server allows tracking.
     */
    public static void setTracking(boolean tracking) {
        SpUtils.putBoolean("permission_tracking", tracking);
    }

    public static void setEnabled(boolean enabled) {
        SpUtils.putBoolean("permission_enabled", enabled);
    }
}
