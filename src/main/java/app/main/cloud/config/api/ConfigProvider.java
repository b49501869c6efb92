/*
 * Declares the remote-config manager as an IManager: loading a stored copy from file, request and
 * refresh calls that answer with a boolean, and getters for the flags, limits, timeouts, strings
 * and raw JSON the config holds.
 */
package app.main.cloud.config.api;

import app.lib.core.api.IManager;

import org.json.JSONObject;

/**
 * The remote config: requests it, keeps it and answers its settings.
 */
public interface ConfigProvider extends IManager {
    /**
     * MainApplication calls this before requestConfigRefresh(false).
     */
    boolean loadConfigFromFile();

    boolean requestConfigForPhone(int type, String extra);

    boolean requestConfigWithType(int configType);

    boolean requestConfigRefresh(boolean force);

    boolean postLoadRequest(int requestType, int configType);

    boolean requestCountry();

    boolean isConfigLoaded();

    boolean isConfigMatchSuccess();

    boolean isFirstLaunch();

    boolean isEnabled();

    boolean isTracking();

    boolean isPromoEnabled();

    boolean isAutoEnabled();

    int getThreshold();

    int getLoadLimit();

    long getOaidTimeout();

    long getIcTime();

    String getExtraInfo();

    String getUserKey();

    String getProxyUrl();

    JSONObject getConfigJson();
}
