/*
 * Tracks one load attempt for a plan point. The first non-null ad is wrapped in an AdBean and
 * cached under the point, and listeners are told "loaded" or "failed" only once the manager stops
 * reporting the ad key as loading. onAdFailed acts only while the loaded flag from BaseAdTracker
 * is still false. notifyListeners sends each result to every config that shares the plan key.
 */
package sdk.mediation.core.ad.manager.impl;

import android.os.Bundle;
import android.text.TextUtils;

import cm.mediation.china.bean.AdBean;
import cm.mediation.china.core.mediation.in.IMediationConfig;

import java.util.Iterator;

import app.base.utils.SpUtils;
import sdk.mediation.core.ad.manager.api.IAdPlanInfo;
import sdk.mediation.core.ad.manager.api.IMediationAdListener;

public class AdLoader extends BaseAdTracker {
    
    public AdLoader(MediationAdManager manager, IMediationConfig config,
                    UnmodifiableConfigPoint point, IAdPlanInfo adPlan, int index, int count, Object extra) {
        super(manager, config, point, adPlan, index, count, extra);
    }

    @Override
    public void onAdLoaded(Object ad) {
        // This runs before any check, so every callback is reported, including null and repeated
        // ones.
        trackEvent("loaded", null);

        // A later callback skips caching and goes straight to saving the last-loaded unit and
        // notifying. A null first callback caches nothing and tells no one.
        if (!loaded) {
            if (ad != null) {
                loaded = true;
                AdBean adBean = new AdBean(adInfo.adPlan, ad,
                        adInfo.getAdKey(), requestId,
                        maskRateEnabled, this);
                adBean.loadTime = System.currentTimeMillis();
                // The ad is cached before the loading checks, so even an attempt the manager no
                // longer waits on leaves its ad in adCache.
                manager.adCache.put(adInfo.point, adBean);

                // When the key has stopped loading, the ad stays cached but markLoaded and
                // notification are skipped.
                if (!isLoading()) {
                    return;
                }
                markLoaded();

                // Only when the key is no longer loading after markLoaded does control reach the
                // save and notify steps below.
                if (isLoading()) {
                    return;
                }
            } else {
                return;
            }
        }
        // Saves the plan's bare unit id. RetryAdLoader saves getAdId instead, which can carry a
        // "__" rit suffix.
        SpUtils.putString(adInfo.getAdKey() + "_last_loaded", adInfo.adPlan.getAdUnitId());
        postNotify("loaded");
    }

    private void notifyListeners(String type, IMediationAdListener listener) {
        IMediationConfig config = adInfo.config;
        if ("loaded".equals(type)) {
            listener.onAdLoaded(adInfo);
        } else {
            listener.onAdFailed(adInfo);
        }
        // Sends the same event again for every other config that shares this plan key, then puts
        // adInfo.config back.
        Iterator<String> iterator = manager.configMap.keySet().iterator();
        while (iterator.hasNext()) {
            IMediationConfig secondConfig = manager.configMap.get(iterator.next());
            if (secondConfig == null || config == secondConfig) {
                continue;
            }
            if (TextUtils.equals(config.getPlanKey(), secondConfig.getPlanKey())) {
                // Listeners get the same adInfo object each time; one that keeps the reference
                // sees the original config once the loop ends.
                adInfo.config = secondConfig;
                if ("loaded".equals(type)) {
                    listener.onAdLoaded(adInfo);
                } else {
                    listener.onAdFailed(adInfo);
                }
            }
        }
        adInfo.config = config;
    }

    @Override
    public void onAdFailed(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("msg", message);
        trackEvent("failed", bundle);
        adInfo.errorMsg = message;
        if (loaded) {
            return;
        }
        // This is set even though nothing is cached, so a later onAdLoaded skips caching and goes
        // straight to saving and notifying.
        loaded = true;
        if(!isLoading()) {
            return;
        }
        markLoaded();
        if(isLoading()) {
            return;
        }
        // The last failing attempt still reports "loaded" if manager.hasCache finds any ad for
        // this key. Because the check runs in one posted task and postNotify posts again, the
        // result reaches listeners two posts later.
        manager.postNotifyListener(listener -> {
            if (manager.hasCache(adInfo.getAdKey())) {
                postNotify("loaded");
            } else {
                postNotify("failed");
            }
        });
    }

    public final void postNotify(String type) {
        manager.postNotifyListener(listener -> notifyListeners(type, listener));
    }

}
