/*
 * Logs an ad close as an "ad" event, with the view's platform name as its only data field.
 */
package app.ad.core.util;

import app.ad.nativeview.BaseNativeAdView;
import app.base.utils.JsonUtils;
import app.base.utils.LogUtils;

import org.json.JSONObject;

public final class AdReporter {

    public static void reportClose(BaseNativeAdView view) {
        JSONObject data = new JSONObject();
        JsonUtils.put(data, "platform", view.getPlatformName());
        LogUtils.logEvent("ad", "close", data);
    }
}
