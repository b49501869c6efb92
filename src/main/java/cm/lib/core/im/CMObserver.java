/*
 * Generic listener registry whose list is copy-on-write, so each notification walks a snapshot and
 * a callback may add or remove listeners without disturbing the loop. notifyListener calls every
 * listener on the caller's thread; postNotifyListener queues that same loop on the main looper.
 */
package cm.lib.core.im;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.lib.core.api.IObservable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps listeners and tells them of events, at once or on the main thread.
 */
public class CMObserver<T> implements IObservable<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface NotifyCallback<T> {
        void onNotify(T listener);
    }

    @Override
    public void addListener(T listener) {
        // Null and already-present listeners (by equals) are ignored, so a listener is called once
        // per notification.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The listener is dropped when the owner is destroyed.
     */
    public void addListener(LifecycleOwner owner, T listener) {
        addListener(listener);
        // Lifecycle observers must be added on the main thread; removal happens only at
        // ON_DESTROY, not when the owner merely stops.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeListener(listener);
            }
        });
    }

    @Override
    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public void notifyListener(NotifyCallback<T> callback) {
        for (T listener : listeners) {
            callback.onNotify(listener);
        }
    }

    public void postNotifyListener(NotifyCallback<T> callback) {
        mainHandler.post(() -> notifyListener(callback));
    }
}
