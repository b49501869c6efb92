/*
 * Keeps the app's remote settings in memory. It either reads the last saved response from app
 * files or fetches a fresh one over HTTP on a background executor, then splits the response into a
 * general settings block, an ad block and an A/B test block. The general block is copied into
 * public fields that the getters return, and the ad and A/B blocks go to JsonUtils.registerConfig.
 * requestConfigAsync sets requesting for the whole of a fetch, and loadConfigFromFile refuses to
 * run while it is set. When a fetch finishes, CMObserver listeners are told whether it parsed.
 */
package app.config.logic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import cm.lib.core.im.CMObserver;

import com.tencent.mmkv.MMKV;

import app.main.cloud.config.api.ConfigListener;
import app.main.cloud.config.api.ConfigProvider;

import app.ad.core.config.item.impl.AdItemConfig;
import app.ad.core.config.item.intf.IAdItemConfig;
import app.ad.core.config.scene.ISceneConfig;
import app.ad.core.config.scene.SceneConfig;
import app.main.AppFactory;
import app.base.core.impl.AbConfig;
import app.base.core.intf.ConfigCallback;
import app.base.core.intf.ConfigResponse;
import app.base.core.intf.HttpClient;
import app.base.core.intf.IAbConfig;
import app.base.core.intf.TaskCallback;
import app.base.core.intf.TaskExecutor;
import app.base.utils.ConfigStore;
import app.base.utils.DeviceInfo;
import app.base.utils.FileUtils;
import app.base.utils.JsonUtils;
import app.base.utils.KeyUtils;
import app.base.utils.LogUtils;
import app.base.utils.PermissionUtils;
import app.base.utils.ServiceUtils;
import app.base.utils.SpUtils;
import app.base.utils.SystemInfo;
import app.main.hook.Encoder;
import app.main.hook.Hooks;
import module.ads.core.lib.base.intf.IAdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 核心配置管理器，负责远程配置拉取、解析与缓存
 */
public class ConfigManager extends CMObserver<ConfigListener> implements ConfigProvider {

    /**
     * Taken from AppFactory.getApplication() in the constructor; every file, preference,
     * permission and service call here uses it.
     */
    public Context context = null;
    public TaskExecutor taskExecutor = null;
    public HttpClient httpClient = null;
    /**
     * A multi-process MMKV store, so flags written here, such as init_alive, can be read by the
     * app's other processes.
     */
    public MMKV kvStore;

    /**
     * A fetch ORs its parse result into this flag, so a failed fetch never clears it.
     * loadConfigFromFile assigns its own result directly and can set it back to false.
     */
    public boolean configLoaded = false;
    /**
     * Set to true on the calling thread before the fetch task is queued, and set back to false in
     * onComplete. It stops a file load from parsing while a fetch is running.
     */
    public boolean requesting = false;

    /**
     * Holds the whole response object, not only its config block; getConfigJson returns this same
     * reference.
     */
    public JSONObject configJson = null;
    /**
     * applyConfig passes each of these fields as the fallback to JsonUtils.getValue, so the values
     * here are what the getters return before any config is applied.
     */
    public boolean enabled = false;
    public boolean tracking = false;
    public boolean promoEnabled = false;
    public boolean initAlive = false;
    public boolean cacheEnabled = false;
    public boolean autoEnabled = true;
    public int loadLimit = 0;
    public int threshold = 0;
    public long oaidTimeout = 5000L;
    public boolean adminMode = false;
    /**
     * Stays -1 until an applied config carries ic_time.
     */
    public long icTime = -1L;
    public String userKey = "";
    public String extraInfo = "";
    public String proxyUrl = "";
    /**
     * Measured in minutes by the throttle in requestConfigAsync; the default of 30 gives 60000 *
     * 30 = 1,800,000 ms between unforced fetches.
     */
    public int configInterval = 30;

    /**
     * Taken only around the parse step of a fetch; loadConfigFromFile calls parseConfigs without
     * it.
     */
    public final Object lock = new Object();
    /**
     * Null until applyConfig runs, which replaces it with a fresh list each time rather than
     * appending.
     */
    public List<String> layerJudgeKeys = null;

    public ConfigManager() {
        context = AppFactory.getApplication();
        initComponents();
    }

    /**
     * Called once from the constructor; kvStore, taskExecutor and httpClient must exist before any
     * request or applyConfig runs.
     */
    public final void initComponents() {
        kvStore = MMKV.mmkvWithID("logic_config", Context.MODE_MULTI_PROCESS);
        taskExecutor = AppFactory.getInstance().createInstance(TaskExecutor.class);
        httpClient = AppFactory.getInstance().createInstance(HttpClient.class);
    }

    @Override
    public int getThreshold() {
        return threshold;
    }

    /**
     * Always forced, so it skips the interval throttle. The request type is 0 when
     * READ_PHONE_STATE is granted and 2 otherwise, and fromWhere is 2, so a code 1 reply also sets
     * config_match_success.
     */
    @Override
    public boolean requestConfigForPhone(int type, String extra) {
        return requestConfigAsync(true, PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                ? 0 : 2, 2, type, extra);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The flag only ever moves from true to false. Any code_event_action value other than the -1
     * fallback clears it, and a response without that key leaves it as it is.
     */
    public final void updateNewUserFlag(JSONObject obj) {
        int action = JsonUtils.getValue(obj, "code_event_action", -1);
        if (action != -1 && SpUtils.getBoolean("logic_is_new_user", true)) {
            SpUtils.putBoolean("logic_is_new_user", false);
        }
    }

    /**
     * 从文件加载配置（同步）
     */
    @Override
    public boolean loadConfigFromFile() {
        // Without a saved config.dat there is nothing to load, so it returns false and leaves
        // configLoaded unchanged.
        if (!FileUtils.exists(FileUtils.getFile(context.getFilesDir().getAbsolutePath(), "config.dat"))) {
            return false;
        }
        // Returns early while a fetch is running, so a stale file cannot overwrite fields the
        // fetch is about to set.
        if (requesting) {
            return false;
        }
        LogUtils.log("UtilsLog", "loadConfigSync");
        JSONObject configData = JsonUtils.readJson(context, "config.dat");
        JSONObject adData = JsonUtils.readJson(context, "");
        JSONObject abData = JsonUtils.readJson(context, "");
        // Passing save as false parses and registers the sections without writing any of them back
        // to disk.
        configLoaded = parseConfigs(configData, adData, abData, false);

        JSONObject logData = new JSONObject();
        try {
            logData.put("success", configLoaded);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.logEvent("debug", "load_config", logData);
        return configLoaded;
    }

    /**
     * Starts from DeviceInfo's base fields and adds the request type, origin and config type, then
     * the new-user flag, timestamp, app version, device id, model and OS version, under keys built
     * by KeyUtils.decode. It runs on the worker thread of each fetch.
     */
    public final JSONObject buildRequestParams(int reqType, int fromWhere, int configType) {
        JSONObject params = DeviceInfo.getBaseParams(context);
        JsonUtils.put(params, KeyUtils.decode(""), 3);
        JsonUtils.put(params, KeyUtils.decode(""), reqType);
        JsonUtils.put(params, KeyUtils.decode(""), fromWhere);
        JsonUtils.put(params, KeyUtils.decode(""), configType);
        JsonUtils.put(params, KeyUtils.decode(""), isNewUser());
        JsonUtils.put(params, KeyUtils.decode(""), System.currentTimeMillis());
        JsonUtils.put(params, KeyUtils.decode(""), Hooks.Info.getVersionCode());
        JsonUtils.put(params, KeyUtils.decode(""), Hooks.Info.getVersionName());
        JsonUtils.put(params, KeyUtils.decode(""), SystemInfo.getDeviceId(context));

        String mac = SystemInfo.getMac(context);
        // The MAC field is left out entirely when no address is available; a non-empty one is sent
        // only in its Encoder.encode form.
        if (!TextUtils.isEmpty(mac)) {
            JsonUtils.put(params, KeyUtils.decode(""), Encoder.encode(mac));
        }
        JsonUtils.put(params, KeyUtils.decode(""), SystemInfo.getModel());

        String androidId = SystemInfo.getAndroidId(context);
        // A missing Android ID becomes the literal "null" before encoding. Colons and surrounding
        // spaces are then removed, so " ab:cd " is sent as the encoding of "abcd".
        if (TextUtils.isEmpty(androidId)) {
            androidId = "null";
        }
        androidId = androidId.replace(":", "").trim();
        JsonUtils.put(params, KeyUtils.decode(""), Encoder.encode(androidId));

        JsonUtils.put(params, KeyUtils.decode(""), SystemInfo.getOsVersion());
        return params;
    }

    public boolean isNewUser() {
        return SpUtils.getBoolean("logic_is_new_user", true);
    }

    /**
     * Order matters: ConfigStore receives the block first, then tracking and enabled are pushed to
     * PermissionUtils as soon as each is read, before any other field is set.
     */
    public void applyConfig(JSONObject config) {
        ConfigStore.getInstance().setConfig(config);
        tracking = JsonUtils.getValue(config, "", tracking);
        PermissionUtils.setTracking(tracking);

        enabled = JsonUtils.getValue(config, "", enabled);
        PermissionUtils.setEnabled(enabled);

        promoEnabled = JsonUtils.getValue(config, "", promoEnabled);

        initAlive = JsonUtils.getValue(config, "", initAlive);
        // The flag is only ever written as true here; a later config with initAlive false does not
        // clear the stored value.
        if (initAlive) {
            kvStore.putBoolean("init_alive", true);
        }

        icTime = JsonUtils.getValue(config, "ic_time", icTime);
        cacheEnabled = JsonUtils.getValue(config, "", cacheEnabled);
        autoEnabled = JsonUtils.getValue(config, "", autoEnabled);
        loadLimit = JsonUtils.getValue(config, "", loadLimit);
        threshold = JsonUtils.getValue(config, "", threshold);

        boolean svcConfig = JsonUtils.getValue(config, "", true);
        kvStore.putBoolean("", svcConfig);

        // Each applied config decides the service again: it is started when isFirstLaunch is true,
        // and otherwise a stop broadcast is sent.
        if (isFirstLaunch()) {
            ServiceUtils.startService(context);
        } else {
            context.sendBroadcast(new Intent("action_stop_foreground_service"));
        }

        adminMode = JsonUtils.getValue(config, "admin", adminMode);
        // A fresh list on every call, so keys from an earlier config do not linger.
        layerJudgeKeys = new ArrayList<>();
        JsonUtils.getList(config, "layer_judge_keys", layerJudgeKeys, String.class, null, null);

        oaidTimeout = JsonUtils.getValue(config, "oaid_time", oaidTimeout);
        userKey = JsonUtils.getValue(config, "", userKey);
        extraInfo = JsonUtils.getValue(config, "", extraInfo);
        proxyUrl = JsonUtils.getValue(config, "p_url", proxyUrl);
        configInterval = JsonUtils.getValue(config, "config_time", configInterval);

        // The ad loader is created and initialised after every applied config, whether it comes
        // from the file or from a fetch.
        IAdLoader adLoader = AppFactory.getInstance().createInstance(IAdLoader.class);
        adLoader.init(context);
    }

    // Each section is handled on its own; a failure in one does not stop the others, but makes the result false
    public final boolean parseConfigs(JSONObject configObj, JSONObject adObj, JSONObject abObj, boolean save) {
        boolean success = true;
        try {
            if (configObj != null) {
                LogUtils.print("config:\n" + configObj.toString());
                // configJson is replaced before applyConfig runs, so it already holds the new
                // object even if applying the settings throws part way.
                configJson = configObj;

                // The config block is optional; without it, no fields change, but the object is
                // still saved and logged.
                if (configJson.has("config")) {
                    applyConfig(configJson.getJSONObject("config"));
                }
                if (save) {
                    JsonUtils.saveJson(context, "config.dat", configJson);
                }

                // The logged id is 0 when the response carries none.
                long cloudId = 0;
                if (configJson.has("cloud_config_id")) {
                    cloudId = configJson.getLong("cloud_config_id");
                }
                JSONObject log = new JSONObject();
                JsonUtils.put(log, "cloudid", cloudId);
                LogUtils.logEvent("control", "result", log);
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        try {
            if (adObj != null) {
                LogUtils.print("" + adObj.toString());
                JsonUtils.registerConfig(adObj, ISceneConfig.class, SceneConfig.class);
                JsonUtils.registerConfig(adObj, IAdItemConfig.class, AdItemConfig.class);

                if (save) {
                    JsonUtils.saveJson(context, "", adObj);
                }
                long adId = 0;
                if (adObj.has("ad_config_id")) {
                    adId = adObj.getLong("ad_config_id");
                }
                JSONObject log = new JSONObject();
                JsonUtils.put(log, "adid", adId);
                LogUtils.logEvent("control", "result", log);
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        try {
            if (abObj != null) {
                LogUtils.print("" + abObj.toString());
                // On the fetch path the new A/B object is saved and registered only when its
                // version is higher than the stored one. An equal or older version from the server
                // is ignored.
                if (save) {
                    AbConfig newConfig = new AbConfig();
                    newConfig.Deserialization(abObj);

                    JSONObject oldJson = JsonUtils.readJson(context, "");
                    AbConfig oldConfig = new AbConfig();
                    oldConfig.Deserialization(oldJson);

                    if (oldConfig.getVersion() < newConfig.getVersion()) {
                        JsonUtils.registerConfig(abObj, IAbConfig.class, AbConfig.class);
                        JsonUtils.saveJson(context, "", abObj);
                    }
                } else {
                    // On the load path, an A/B object whose id is empty is not registered.
                    AbConfig config = new AbConfig();
                    config.Deserialization(abObj);
                    if (!TextUtils.isEmpty(config.getId())) {
                        JsonUtils.registerConfig(abObj, IAbConfig.class, AbConfig.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * The return value only says whether a task was queued. The parse result reaches listeners
     * through onRequestConfigAsyncComplete. For example, with configInterval at 30 and the last
     * successful fetch 10 minutes ago, 600,000 < 1,800,000, so an unforced call returns false.
     */
    public boolean requestConfigAsync(boolean force, int requestType, int fromWhere, int configType, String callbackId) {
        String url = Hooks.getConfigUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        LogUtils.log("UtilsLog", "requestConfigAsync");

        long lastRequestTime = SpUtils.getLong("request_config_time", 0L);
        long curTime = System.currentTimeMillis();
        // request_config_time is written only after a successful parse, so failed fetches never
        // start the throttle window.
        if (!force && curTime - lastRequestTime < 60000L * configInterval) {
            return false;
        }

        requesting = true;
        // A one-element array lets onRun hand its result to onComplete, because the anonymous
        // class cannot assign a local variable.
        boolean[] result = new boolean[]{false};
        taskExecutor.execute(new TaskCallback() {
            @Override
            public void onRun() {
                JSONObject params = buildRequestParams(requestType, fromWhere, configType);
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("basic", params.toString());

                JSONObject reqLog = new JSONObject();
                JsonUtils.put(reqLog, "url", url);
                JsonUtils.put(reqLog, "para", params.toString());
                LogUtils.logEvent("debug", "config_request", reqLog);

                long startTime = System.currentTimeMillis();
                ConfigResponse httpResp = httpClient.request(url, paramMap, null);
                long costTime = System.currentTimeMillis() - startTime;

                // A failed or empty response is logged with its exception text cut to 300
                // characters, and nothing is parsed.
                if (httpResp == null || !httpResp.isSuccess() || httpResp.getBuffer() == null) {
                    JSONObject resLog = new JSONObject();
                    try {
                        resLog.put("success", false);
                        resLog.put("exception", httpResp == null ? "null" : TextUtils.isEmpty(httpResp.getException()) ? "" : httpResp.getException().length() > 300 ? httpResp.getException().substring(0, 300) : httpResp.getException());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JsonUtils.put(resLog, "cost_time", costTime);
                    LogUtils.logEvent("debug", "config_result", resLog);
                    return;
                }

                // The code stays -1 and dataObj stays null if the body is not valid JSON, so the
                // code 1 branch is skipped.
                int code = -1;
                JSONObject dataObj = null;
                try {
                    JSONObject respJson = new JSONObject(new String(httpResp.getBuffer()));
                    code = JsonUtils.getValue(respJson, "code", -1);
                    dataObj = respJson.getJSONObject("data");
                    updateNewUserFlag(respJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a code of 1 is applied. fromWhere 1, used by requestConfigRefresh, never
                // sets the match flag.
                if (1 == code) {
                    if (fromWhere == 0 || fromWhere == 2) {
                        SpUtils.putBoolean("config_match_success", true);
                    }
                    try {
                        // getJSONObject throws when any of the three sections is missing, so a
                        // reply must carry all three or none of them is parsed and the result
                        // stays false.
                        JSONObject configData = dataObj.getJSONObject("config");
                        JSONObject adData = dataObj.getJSONObject("");
                        JSONObject abData = dataObj.getJSONObject("ab_test");
                        synchronized (lock) {
                            result[0] = parseConfigs(configData, adData, abData, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A reply that reached the server is logged with its full raw body, whatever its
                // code was.
                JSONObject resLog = new JSONObject();
                JsonUtils.put(resLog, "cost_time", costTime);
                try {
                    resLog.put("success", httpResp.isSuccess());
                    resLog.put("exception", httpResp.getException());
                    resLog.put("content", new String(httpResp.getBuffer()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.logEvent("debug", "config_result", resLog);
            }

            @Override
            public void onComplete() {
                // The stored time is curTime, taken when the request was made rather than when it
                // finished.
                if (result[0]) {
                    SpUtils.putLong("request_config_time", curTime);
                }
                configLoaded |= result[0];
                requesting = false;
                // The callbackId given by the caller is passed back unchanged, so callers can tell
                // their requests apart; requestConfigWithType and requestConfigRefresh pass an
                // empty one.
                notifyListener(listener -> listener.onRequestConfigAsyncComplete(result[0], callbackId));
            }

            @Override
            public void onMessage(Message msg) {
            }
        });
        return true;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Fetches only when no country is stored yet; it returns false when a country is already known
     * or there is no URL, and true once the request is sent.
     */
    @Override
    public boolean requestCountry() {
        String countryCode = SystemInfo.getCountry(context);
        if (!TextUtils.isEmpty(countryCode)) {
            return false;
        }
        String url = Hooks.getCountryUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        httpClient.requestAsync(url, null, null, null, new ConfigCallback() {
            @Override
            public void onResponse(String link, Map<String, String> params, Object obj, ConfigResponse response) {
                if (response == null || !response.isSuccess() || response.getBuffer() == null) {
                    JSONObject log = new JSONObject();
                    try {
                        log.put("success", false);
                        log.put("exception", response == null ? "null" : response.getException());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils.logEvent("debug", "request_country", log);
                    return;
                }

                int code = -1;
                JSONObject dataObj = null;
                try {
                    dataObj = new JSONObject(new String(response.getBuffer()));
                    code = JsonUtils.getValue(dataObj, "code", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The country is stored only for code 1 with a data object; any other reply
                    // changes nothing and is just logged.
                    if (1 == code && dataObj.has("data")) {
                        JSONObject data = dataObj.getJSONObject("data");
                        String country = data.getString("country");
                        SystemInfo.setCountry(context, country);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONObject resLog = new JSONObject();
                try {
                    resLog.put("success", response.isSuccess());
                    resLog.put("exception", response.getException());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.logEvent("debug", "request_country", resLog);
            }
        });
        return true;
    }

    @Override
    public long getOaidTimeout() {
        return oaidTimeout;
    }

    @Override
    public boolean isConfigLoaded() {
        return configLoaded;
    }

    /**
     * Same as requestConfigForPhone, except the caller picks the config type and the callback id
     * is empty.
     */
    @Override
    public boolean requestConfigWithType(int configType) {
        return requestConfigAsync(true, PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                ? 0 : 2, 2, configType, "");
    }

    @Override
    public String getUserKey() {
        return userKey;
    }

    @Override
    public boolean isPromoEnabled() {
        return promoEnabled;
    }

    /**
     * Persisted in SpUtils and never reset anywhere in this class, so one matching reply keeps it
     * true across launches.
     */
    @Override
    public boolean isConfigMatchSuccess() {
        return SpUtils.getBoolean("config_match_success", false);
    }

    /**
     * Uses fixed values: request type 3, fromWhere 1 and config type 7. With force false it
     * honours the configInterval throttle.
     */
    @Override
    public boolean requestConfigRefresh(boolean force) {
        return requestConfigAsync(force, 3, 1, 7, "");
    }

    @Override
    public long getIcTime() {
        return icTime;
    }

    @Override
    public JSONObject getConfigJson() {
        return configJson;
    }

    @Override
    public boolean isAutoEnabled() {
        return autoEnabled;
    }

    @Override
    public String getProxyUrl() {
        return proxyUrl;
    }

    /**
     * Reads true until something writes the flag to the MMKV store, so a fresh install counts as a
     * first launch.
     */
    @Override
    public boolean isFirstLaunch() {
        return kvStore.getBoolean("", true);
    }

    @Override
    public boolean isTracking() {
        return tracking;
    }

    @Override
    public int getLoadLimit() {
        return loadLimit;
    }

    /**
     * A fire-and-forget request on the same executor. It never parses settings, touches
     * requesting, stores a fetch time or notifies listeners, and it has no throttle. Apart from
     * logging, its only effect is on the new-user flag.
     */
    @Override
    public boolean postLoadRequest(int requestType, int configType) {
        String url = Hooks.getConfigUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        LogUtils.log("UtilsLog", "postLoad");
        taskExecutor.execute(new TaskCallback() {
            @Override
            public void onRun() {
                // fromWhere is fixed at 0 here, whatever the caller's permission state.
                JSONObject params = buildRequestParams(requestType, 0, configType);
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("basic", params.toString());

                JSONObject reqLog = new JSONObject();
                JsonUtils.put(reqLog, "para", params.toString());
                LogUtils.logEvent("debug", "post_load_request", reqLog);

                long startTime = System.currentTimeMillis();
                ConfigResponse httpResp = httpClient.request(url, paramMap, null);
                long costTime = System.currentTimeMillis() - startTime;

                if (httpResp == null || !httpResp.isSuccess() || httpResp.getBuffer() == null) {
                    JSONObject resLog = new JSONObject();
                    try {
                        resLog.put("success", false);
                        resLog.put("exception", httpResp == null ? "null" : TextUtils.isEmpty(httpResp.getException()) ? "" : httpResp.getException().length() > 300 ? httpResp.getException().substring(0, 300) : httpResp.getException());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JsonUtils.put(resLog, "cost_time", costTime);
                    LogUtils.logEvent("debug", "post_load_result", resLog);
                    return;
                }

                JSONObject resLog = new JSONObject();
                JsonUtils.put(resLog, "cost_time", costTime);
                try {
                    String rawContent = new String(httpResp.getBuffer());
                    resLog.put("success", httpResp.isSuccess());
                    resLog.put("exception", httpResp.getException());
                    resLog.put("content", rawContent);
                    // The flag update sits inside the same try as the logging, so a body that is
                    // not JSON skips it but is still logged.
                    updateNewUserFlag(new JSONObject(rawContent));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.logEvent("debug", "post_load_result", resLog);
            }
        });
        return true;
    }
}
