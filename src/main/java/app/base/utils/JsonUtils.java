package app.base.utils;

import android.content.Context;

import app.base.core.intf.IConfig;
import app.main.AppFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {
    private static final Map<Class<?>, Object> CONFIGS = new ConcurrentHashMap<>();

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getValue(JSONObject json, String key, int def) {
        return json.optInt(key, def);
    }

    public static long getValue(JSONObject json, String key, long def) {
        return json.optLong(key, def);
    }

    public static boolean getValue(JSONObject json, String key, boolean def) {
        return json.optBoolean(key, def);
    }

    public static String getValue(JSONObject json, String key, String def) {
        return json.optString(key, def);
    }

    /**
     * Adds the key's array items of the given type to the list: an item of another type adds the
     * fallback instead, unless it is null; with no such array, the defaults are added, if any.
     */
    public static <T> void getList(JSONObject json, String key, List<T> list, Class<T> type, T fallback,
                                   List<T> defaults) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            if (defaults != null) {
                list.addAll(defaults);
            }
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (type.isInstance(item)) {
                list.add(type.cast(item));
            } else if (fallback != null) {
                list.add(fallback);
            }
        }
    }

    /**
     * Writes the json to the named file in the app's files folder; a failure is only logged.
     */
    public static void saveJson(Context context, String name, JSONObject json) {
        try {
            Files.write(new File(context.getFilesDir(), name).toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtils.log(LogUtils.TAG, "save " + name + " failed: " + e);
        }
    }

    /**
     * The json in the named file of the app's files folder, or null.
     */
    public static JSONObject readJson(Context context, String name) {
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(context.getFilesDir(), name).toPath()),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the json into a new impl and registers it as the config of the given type.
     */
    public static <T extends IConfig> void registerConfig(JSONObject json, Class<T> type, Class<? extends T> impl) {
        T config = AppFactory.getInstance().createInstance(impl);
        config.Deserialization(json);
        CONFIGS.put(type, config);
    }

    /**
     * The config last registered for the type, or null.
     */
    public static <T> T getConfig(Class<T> type) {
        return type.cast(CONFIGS.get(type));
    }
}
