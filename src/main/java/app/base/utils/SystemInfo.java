package app.base.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * What the app knows of the device.
 */
public final class SystemInfo {

    /**
     * An id made once for this install and kept.
     */
    public static String getDeviceId(Context context) {
        String id = SpUtils.getString("device_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SpUtils.putString("device_id", id);
        }
        return id;
    }

    /**
     * The Wi-Fi interface's hardware address, or empty where there is none.
     */
    public static String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The country that the server gave, or empty while none is known.
     */
    public static String getCountry(Context context) {
        return SpUtils.getString("country", "");
    }

    public static void setCountry(Context context, String country) {
        SpUtils.putString("country", country);
    }

    public static String getOaid() {
        return SpUtils.getString("oaid", "");
    }

    public static void setOaid(String oaid) {
        SpUtils.putString("oaid", oaid);
    }
}
