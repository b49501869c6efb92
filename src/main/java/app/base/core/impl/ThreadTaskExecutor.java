package app.base.core.impl;

import android.os.Handler;
import android.os.Looper;

import app.base.core.intf.TaskCallback;
import app.base.core.intf.TaskExecutor;

/**
 * Runs each task on a new worker thread, then its onComplete on the main thread.
 */
public class ThreadTaskExecutor implements TaskExecutor {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(TaskCallback callback) {
        new Thread(() -> {
            try {
                callback.onRun();
            } finally {
                mainHandler.post(callback::onComplete);
            }
        }).start();
    }
}
