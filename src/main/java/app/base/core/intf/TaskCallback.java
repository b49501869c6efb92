package app.base.core.intf;

import android.os.Message;

/**
 * onRun runs on a worker thread, onComplete afterwards on the main thread.
 */
public interface TaskCallback {
    void onRun();

    default void onComplete() {
    }

    default void onMessage(Message msg) {
    }
}
