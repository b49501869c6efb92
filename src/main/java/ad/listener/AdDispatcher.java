/*
 * Static helpers that forward load and show requests to an AdCallbacks adapter. A show request is
 * routed by the plan's ad type string, and a cached load has its int flag converted to a boolean.
 */
package ad.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cm.mediation.china.bean.AdBean;

import sdk.mediation.core.config.AdConfig;
import sdk.mediation.core.load.AdLoadTask;

/**
 * 广告播放分发器
 */
public final class AdDispatcher {

    /**
     * 加载广告
     *
     * @param extra       额外信息
     * @param config      广告配置bean
     */
    @Nullable
    public static AdLoadTask dispatchLoad(AdCallbacks callbacks, Context context, Bundle extra, AdConfig config) {
        return callbacks.createAdLoadTask(context, extra, config);
    }

    /**
     * 播放广告
     *
     * @param adBean    广告Bean
     */
    public static boolean dispatchShow(AdCallbacks callbacks, AdBean adBean, Activity activity) {
        // Only "reward", "full_screen_video" and "interstitial" reach the adapter; any other type,
        // such as "banner", returns false. adBean.adPlan must be non-null, and a null type string
        // makes the switch throw NullPointerException.
        switch (adBean.adPlan.getAdType()) {
            case "reward":
                return callbacks.showRewardAd(adBean, activity);
            case "full_screen_video":
                return callbacks.showFullScreenVideoAd(adBean, activity);
            case "interstitial":
                return callbacks.showInterstitialAd(adBean, activity);
            default:
                return false;
        }
    }

    public static boolean dispatchLoadWithCache(AdCallbacks callbacks,String placementId,int index,int flag,AdListener listener) {
        // A flag of 0 becomes false, and any other value, such as 2 or -1, becomes true.
        return callbacks.loadAdWithCache(placementId, index, flag != 0, listener);
    }
}
