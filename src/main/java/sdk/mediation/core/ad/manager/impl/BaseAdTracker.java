/*
 * Shared base for load trackers. It implements AdListener, keeps the AdInfo for one plan point,
 * reports each callback as a stats event through trackEvent, and forwards show-time events
 * (impression, click, close, complete, reward) to IMediationAdListener instances via
 * manager.postNotifyListener. onAdLoaded and onAdFailed are empty here; AdLoader and RetryAdLoader
 * fill them in using the loaded and loadReported flags. onAdRequest must run first to set the
 * requestId that trackEvent and AdBean carry.
 */
package sdk.mediation.core.ad.manager.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cm.mediation.china.core.mediation.in.IMediationConfig;

import com.bytedance.msdk.api.GMAdEcpmInfo;

import app.base.utils.SystemInfo;
import sdk.base.utils.HashUtils;
import app.base.utils.JsonUtils;
import app.main.AppFactory;
import ad.listener.AdListener;
import sdk.mediation.core.ad.manager.api.IAdPlanInfo;
import sdk.mediation.core.ad.manager.api.IMediationAdListener;
import sdk.mediation.core.stats.StatsReporter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseAdTracker implements AdListener {
    /**
     * Guards markLoaded so that setPlanState runs at most once per tracker.
     */
    public boolean loadReported = false;
    /**
     * maskRateEnabled and maskTime are read from the plan once, at construction; later changes to
     * the plan do not reach this tracker.
     */
    public final boolean maskRateEnabled;
    public final long maskTime;

    public final MediationAdManager manager;
    /**
     * RetryAdLoader.scheduleTimeout uses this handler, so its timeout runs on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Subclasses set this on the first non-null ad or the first failure.
     */
    public boolean loaded = false;
    public AdInfo adInfo;
    /**
     * This stays null until onAdRequest runs, so earlier events are reported with a null
     * request_id.
     */
    public String requestId;
    

    public BaseAdTracker(MediationAdManager manager, IMediationConfig config, UnmodifiableConfigPoint point,
                   IAdPlanInfo adPlan, int index, int count, Object extra) {
        adInfo = new AdInfo(config, point, adPlan, index, count, extra);
        this.manager = manager;
        // adPlan must be non-null, or this line throws NullPointerException.
        maskRateEnabled = adPlan.isMaskRateEnabled();
        maskTime = adPlan.getMaskTime();
    }

    @Override
    public void onEcpmIdReceived(String ecpmId) {
        // Stores the raw id string; a later onEcpmReceived overwrites it with the pre-ECPM value.
        adInfo.ecpm = ecpmId;
    }

    @Override
    public void onEcpmReceived(GMAdEcpmInfo ecpmInfo) {
        if (ecpmInfo != null) {
            // Both values overwrite the earlier ones. A null pre-ECPM later reads back as an empty
            // string from getEcpm.
            adInfo.ecpm = ecpmInfo.getPreEcpm();
            adInfo.ritId = ecpmInfo.getAdNetworkRitId();
        }
    }

    @Override
    public void onAdLoaded(Object ad) {

    }

    @Override
    public void onAdFailed(int code, String message) {

    }

    @Override
    public void onAdComplete() {
        trackEvent("complete", null);
        manager.postNotifyListener(this::notifyComplete);
    }

    @Override
    public void onAdReward() {
        trackEvent("reward", null);
        manager.postNotifyListener(this::notifyReward);
    }

    private void notifyComplete(IMediationAdListener listener) {
        listener.onAdComplete(adInfo);
    }

    private void notifyReward(IMediationAdListener listener) {
        listener.onAdReward(adInfo);
    }

    private void notifyImpression(IMediationAdListener listener) {
        listener.onAdImpression(adInfo);
    }

    private void notifyClicked(IMediationAdListener listener) {
        listener.onAdClicked(adInfo);
    }

    private void notifyClosed(IMediationAdListener listener) {
        listener.onAdClosed(adInfo);
    }

    @Override
    public void onAdImpression() {
        IMediationConfig config = adInfo.config;
        if (config != null) {
            // The config is null-checked here, yet trackEvent below dereferences it regardless.
            config.recordImpression();
        }
        trackEvent("impression", null);
        // Mask-rate takes priority: when it is enabled, mask_time_impression is never sent, even
        // if maskTime > 0.
        if (maskRateEnabled) {
            trackEvent("mask_rate_impression", null);
        } else {
            if (maskTime > 0) {
                trackEvent("mask_time_impression", null);
            }
        }
        manager.postNotifyListener(this::notifyImpression);
    }

    @Override
    public void onAdRequest() {
        // Each request gets a fresh id built from the device id, the current millis and this
        // tracker's toString.
        requestId = buildRequestId();

        trackEvent("request", null);

    }

    @Override
    public void onAdClicked() {
        trackEvent("clicked", null);
        manager.postNotifyListener(this::notifyClicked);
    }

    @Override
    public void onAdClose() {
        trackEvent("close", null);
        manager.postNotifyListener(this::notifyClosed);
    }

    public void markLoaded() {
        if (!loadReported) {
            // Repeated calls, for example from RetryAdLoader's timeout and its failure path, reach
            // this at most once.
            manager.setPlanState(adInfo.point.getPlan(), -1);
            loadReported = true;
        }
    }

    public boolean isLoading() {
        // Looks up by the config's ad key, so adInfo.config must be non-null.
        return manager.isLoading(adInfo.config.getAdKey());
    }

    /**
     * Builds ordered parameters, converts them to JSON, then adds plan_key, every extra and
     * ad_ecpm when present, and reports the result under the plan's report key.
     */
    public void trackEvent(@NonNull String event, @Nullable Bundle extras) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("key", adInfo.getAdKey());
        params.put("action", event);
        // With position 2 and level 1, this is written as "(2,1)".
        params.put("point", "(" + adInfo.point.position() + "," + adInfo.point.level() + ")");
        params.put("ad_id", adInfo.getAdId());
        params.put("type", adInfo.getAdType());
        params.put("request_id", requestId);
        JSONObject jsonObject = StatsReporter.toJson(params);

        JsonUtils.put(jsonObject, "plan_key", adInfo.config.getPlanKey());
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Values are turned into strings by concatenation, so code 3 becomes "3" and a
                // null value becomes "null".
                JsonUtils.put(jsonObject, key, extras.get(key) + "");
            }
        }
        if (!TextUtils.isEmpty(adInfo.getEcpm())) {
            JsonUtils.put(jsonObject, "ad_ecpm", adInfo.getEcpm());
        }
        StatsReporter.report(adInfo.adPlan.getReportKey(), jsonObject);
    }

    public String buildRequestId() {
        // toString of this object is part of the hash input.
        return HashUtils.hash(SystemInfo.getDeviceId(AppFactory.getApplication()) + System.currentTimeMillis() + this);
    }

}
