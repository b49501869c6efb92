/*
 * Process-wide static list of mediation listeners; notifyInitComplete calls onSdkInitComplete on
 * each in insertion order. MediationAdManager adds its lifecycle-bound listeners here and fires
 * the notification from init; duplicates are skipped.
 */
package sdk.mediation.core.ad.manager.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners waiting for the SDK's init to complete.
 */
public final class AdListenerRegistry {
    private static final List<IMediationAdListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void add(IMediationAdListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void remove(IMediationAdListener listener) {
        LISTENERS.remove(listener);
    }

    public static void notifyInitComplete() {
        for (IMediationAdListener listener : LISTENERS) {
            listener.onSdkInitComplete();
        }
    }
}
