/*
 * Starts ForegroundService. From Android 8 it must go through startForegroundService, which
 * obliges the service to call startForeground, as its onStartCommand does.
 */
package app.base.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.base.service.ForegroundService;

public final class ServiceUtils {

    public static void startService(Context context) {
        Intent intent = new Intent(context, ForegroundService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
