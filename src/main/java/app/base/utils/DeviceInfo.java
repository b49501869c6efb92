/*
 * Builds the base request params: package name, device brand, SDK level, default locale tag and
 * the stored OAID, which is empty until setOaid has run. JsonUtils.put logs a failed put instead
 * of throwing.
 */
package app.base.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import org.json.JSONObject;

/**
 * The device params that every request to the server carries.
 */
public final class DeviceInfo {

    public static JSONObject getBaseParams(Context context) {
        JSONObject params = new JSONObject();
        JsonUtils.put(params, "pkg", context.getPackageName());
        JsonUtils.put(params, "brand", Build.BRAND);
        JsonUtils.put(params, "sdk_int", Build.VERSION.SDK_INT);
        JsonUtils.put(params, "language", Locale.getDefault().toLanguageTag());
        JsonUtils.put(params, "oaid", SystemInfo.getOaid());
        return params;
    }
}
