/*
 * Load tracker that falls back level by level. When a load fails and the key is no longer loading,
 * it reports "loaded" if the current level already has an ad, or if tryNextLevel succeeds.
 * Otherwise it moves the plan's MutableAdPoint in manager.planPoints to the next level and asks
 * loadLevel to start it, sending "failed" only when that call returns false. scheduleTimeout posts
 * markLoaded after 10 seconds so the plan state is reported even without callbacks.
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

public class RetryAdLoader extends BaseAdTracker{

    public RetryAdLoader(MediationAdManager manager, IMediationConfig config, UnmodifiableConfigPoint point, IAdPlanInfo adPlan, int index, int count, Object extra) {
        super(manager, config, point, adPlan, index, count, extra);
    }

    @Override
    public void onAdLoaded(Object ad){
        trackEvent("loaded", null);
        if(!loaded) {
            if(ad != null) {
                loaded = true;
                AdBean adBean = new AdBean(adInfo.adPlan, ad,
                        adInfo.getAdKey(), requestId,
                        maskRateEnabled, this);
                adBean.loadTime = System.currentTimeMillis();
                manager.adCache.put(adInfo.point, adBean);

                // Unlike AdLoader, markLoaded runs here without first checking isLoading.
                markLoaded();

                if (isLoading()) {
                    return;
                }
            } else {
                return;
            }
        }
        // Saves getAdId, which may include a "__" rit suffix, rather than the bare unit id.
        SpUtils.putString(adInfo.getAdKey()+"_last_loaded",adInfo.getAdId());
        postNotify("loaded");
    }

    @Override
    public void onAdFailed(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("msg", message);
        trackEvent("failed", bundle);
        adInfo.errorMsg = message;
        // markLoaded runs before the loaded check, so a repeated failure still reports plan state
        // if it has not been reported yet.
        markLoaded();
        if (loaded) {
            return;
        }

        loaded = true;
        // This is the reverse of AdLoader: the code continues only once the manager stops
        // reporting the key as loading.
        if(isLoading()) {
            return;
        }

        MutableAdPoint point = manager.planPoints.get(adInfo.point.getPlan());
        // If no level point is recorded for this plan, nothing is sent.
        if(point == null) {
            return;
        }

        // When isLevelLoaded is true for the current level, listeners hear "loaded" despite this
        // failure.
        if(manager.isLevelLoaded(adInfo.config, point.level())) {
            postNotify("loaded");
        } else {
            // Otherwise try the next level: at level 2, check level 3.
            int nextLevel = point.level() + 1;
            if(manager.tryNextLevel(adInfo.config,nextLevel)) {
                postNotify("loaded");
            }else {
                // Moves to position 0 of the next level before loadLevel, so (3,2) becomes (0,3).
                point.setPoint(0, nextLevel);
                // A true result ends here without notifying; only a false result sends "failed".
                if(manager.loadLevel(adInfo.config, adInfo.point.getPlan(), adInfo.positionIndex, adInfo.positionCount, adInfo.extra)) {
                    return;
                }
                postNotify("failed");
            }
        }
    }

    public void scheduleTimeout() {
        // The delay is 10000 ms, or 10 s. markLoaded does nothing if the tracker has already
        // reported, so an earlier load or failure makes the timeout a no-op.
        mainHandler.postDelayed(this::markLoaded, 10000);
    }

    public final void postNotify(String type) {
        manager.postNotifyListener(listener -> notifyListeners(type, listener));
    }

    private void notifyListeners(String type,IMediationAdListener listener) {
        IMediationConfig config = adInfo.config;
        if("loaded".equals(type)) {
            listener.onAdLoaded(adInfo);
        }else {
            listener.onAdFailed(adInfo);
        }
        // Same fan-out as AdLoader: every config that shares the plan key, then adInfo.config back.
        Iterator<String> iterator = manager.configMap.keySet().iterator();
        while(iterator.hasNext()) {
            IMediationConfig secondConfig = manager.configMap.get(iterator.next());
            if(secondConfig == null || config == secondConfig) {
                continue;
            }

            if(TextUtils.equals(config.getPlanKey(), secondConfig.getPlanKey())) {
                adInfo.config = secondConfig;
                if("loaded".equals(type)) {
                    listener.onAdLoaded(adInfo);
                }else {
                    listener.onAdFailed(adInfo);
                }
            }
        }
        adInfo.config = config;
    }
}
