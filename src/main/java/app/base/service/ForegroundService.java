/*
 * Runs as a foreground service with a low-importance notification titled with the app label. The
 * system restarts it after it is killed, and it keeps running until the stop broadcast registered
 * in onCreate arrives. onDestroy undoes that registration.
 */
package app.base.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

/**
 * The foreground service started at first launch; it stops on "action_stop_foreground_service".
 */
public class ForegroundService extends Service {
    public static final String ACTION_STOP = "action_stop_foreground_service";
    private static final String CHANNEL_ID = "foreground";

    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passing true also removes the notification before the service stops.
            stopForeground(true);
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(ACTION_STOP);
        // From Android 13 the receiver is registered as not exported, so only broadcasts sent from
        // within the app stop the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a channel must exist before the notification can be shown. Creating
            // it again with the same id does not add a second channel.
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getApplicationInfo().loadLabel(getPackageManager()),
                            NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // This must follow soon after startForegroundService, which ServiceUtils uses from Android
        // 8, or the system stops the app.
        startForeground(1, builder.setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager())).build());
        // START_STICKY has the system recreate the service after it is killed, possibly with a
        // null intent, which this method does not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses any binding.
        return null;
    }
}
