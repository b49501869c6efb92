/*
 * Wraps string maps as JSONObjects and passes stats events to LogUtils.logEvent with stats as the
 * first argument.
 */
package sdk.mediation.core.stats;

import app.base.utils.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public final class StatsReporter {

    public static JSONObject toJson(Map<String, String> params) {
        return new JSONObject(params);
    }

    public static void report(String key, JSONObject data) {
        LogUtils.logEvent("stats", key, data);
    }
}
