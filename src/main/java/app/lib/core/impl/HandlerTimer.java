/*
 * Schedules one repeating or single callback on the main thread's Handler. start cancels any
 * earlier schedule first.
 */
package app.lib.core.impl;

import android.os.Handler;
import android.os.Looper;

import app.lib.core.api.ITimer;

public class HandlerTimer implements ITimer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    @Override
    public void start(long delay, long period, Runnable callback) {
        stop();
        tick = new Runnable() {
            @Override
            public void run() {
                // The next run is posted before the callback, so a stop() inside the callback also
                // cancels it. A period of 0 or less runs the callback once.
                if (period > 0) {
                    mainHandler.postDelayed(this, period);
                }
                callback.run();
            }
        };
        mainHandler.postDelayed(tick, delay);
    }

    @Override
    public void stop() {
        if (tick != null) {
            mainHandler.removeCallbacks(tick);
            tick = null;
        }
    }
}
