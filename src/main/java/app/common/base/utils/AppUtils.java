/*
 * Gives access to the ad manager, and wraps the app's async HTTP client so that results arrive on
 * the main thread.
 */
package app.common.base.utils;

import android.os.Handler;
import android.os.Looper;

import app.base.core.intf.ConfigResponse;
import app.base.core.intf.HttpClient;
import app.main.AppFactory;
import module.ads.core.lib.base.intf.IAdLoader;
import sdk.mediation.core.ad.manager.impl.MediationAdManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AppUtils {

    public static MediationAdManager getAdManager() {
        // The cast holds because AppFactory maps IAdLoader to MediationAdManager.
        return (MediationAdManager) AppFactory.getInstance().createInstance(IAdLoader.class);
    }

    public interface RequestCallback {
        void onResult(ConfigResponse response);
    }

    /**
     * Posts the params through the app's HTTP client; the callback runs on the main thread.
     */
    public static void request(String url, Map<String, Object> params, RequestCallback callback) {
        // Every value becomes text through String.valueOf, so null is sent as "null".
        // LinkedHashMap keeps the params' order in the form. params must not be null.
        Map<String, String> form = new LinkedHashMap<>();
        params.forEach((key, value) -> form.put(key, String.valueOf(value)));
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The client's callback runs on a worker thread, so the result is posted to the main
        // thread before callback sees it.
        AppFactory.getInstance().createInstance(HttpClient.class).requestAsync(url, form, null, null,
                (link, sent, obj, response) -> mainHandler.post(() -> callback.onResult(response)));
    }
}
