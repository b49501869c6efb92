/*
 * Keeps one process-wide reference to the last config set, starting as an empty object. Because
 * the field is volatile, a set from any thread is visible to the others.
 */
package app.base.utils;

import org.json.JSONObject;

/**
 * Holds the config section last applied.
 */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private volatile JSONObject config = new JSONObject();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }
}
