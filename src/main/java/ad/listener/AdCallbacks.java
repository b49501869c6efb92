/*
 * Declares what a platform adapter must provide: load methods take a placement id and report
 * results through an AdListener, and show methods take a loaded AdBean plus either a ViewGroup to
 * draw into or an Activity to show over. Every load and show method returns a boolean.
 * AdDispatcher picks among the show methods by the plan's ad type and also forwards
 * createAdLoadTask and loadAdWithCache.
 */
package ad.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cm.mediation.china.bean.AdBean;

import sdk.base.core.component.IComponent;
import sdk.mediation.core.config.AdConfig;
import sdk.mediation.core.load.AdLoadTask;

public interface AdCallbacks extends IComponent {
    /**
     * Methods taking a ViewGroup draw the ad inside that container. Methods taking an Activity
     * present it over that Activity.
     */
    boolean showBannerAd(AdBean adBean, ViewGroup parent);

    boolean showRewardAd(AdBean adBean, Activity activity);

    boolean showNativeAd(AdBean adBean, ViewGroup parent, @Nullable Bundle extras);

    /**
     * Load results do not come back through the return value; they arrive later as calls on the
     * given listener.
     */
    boolean loadRewardAd(String placementId, AdListener listener);

    boolean showExpressAd(AdBean adBean, ViewGroup parent, @Nullable Bundle extras);

    boolean loadFullScreenVideoAd(String placementId, AdListener listener);

    boolean showAdWithFlag(AdBean adBean, Activity activity, boolean flag);

    boolean loadInterstitialFullAd(String placementId, AdListener listener);

    /**
     * May return null, and AdDispatcher.dispatchLoad hands that null straight back to its own
     * caller.
     */
    @Nullable
    AdLoadTask createAdLoadTask(@NonNull Context context, @Nullable Bundle extras, @NonNull AdConfig config);

    boolean showDrawAd(AdBean adBean, ViewGroup parent);

    boolean showFullScreenAd(AdBean adBean, Activity activity);

    boolean showInterstitialAd(AdBean adBean, Activity activity);

    boolean showSplashAd(AdBean adBean, ViewGroup parent);

    boolean isReady();

    boolean isAdValid(Object ad);

    boolean isAdAvailable(AdBean adBean);

    boolean loadBannerAd(String placementId, int width, int height, AdListener listener);

    String getPlatformName();

    boolean loadAdWithParams(String placementId, int index, String name, int width, int height, AdListener listener);

    boolean loadFeedAd(String placementId, int width, int height, AdListener listener);

    boolean loadSplashAd(String placementId, int width, int height, AdListener listener);

    boolean showCachedAd(AdBean adBean, ViewGroup parent);

    boolean loadAdOptional(String placementId, AdListener listener, boolean flag);

    boolean loadInterstitialAd(String placementId, int width, int height, AdListener listener);

    boolean showAdInActivity(AdBean adBean, Activity activity, boolean flag);

    boolean loadAdWithFlag(String placementId, AdListener listener, boolean flag);

    boolean loadDrawAd(String placementId, int width, int height, AdListener listener);

    boolean showFullScreenVideoAd(AdBean adBean, Activity activity);

    boolean showAdInContainer(AdBean adBean, ViewGroup parent);

    boolean showAdInView(AdBean adBean, ViewGroup parent);

    boolean showFeedAd(AdBean adBean, ViewGroup parent);

    /**
     * AdDispatcher.dispatchLoadWithCache reaches this method after turning an int flag into this
     * boolean.
     */
    boolean loadAdWithCache(String placementId, int index, boolean flag, AdListener listener);

    boolean loadNativeAd(String placementId, int width, int height, AdListener listener);
}
