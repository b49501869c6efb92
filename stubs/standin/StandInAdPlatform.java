// Stand-in ad platform: takes the place of the "tt_comb", "ks" and "mintegral" SDK adapters, which
// are not served. It answers loads from an inventory file (JSON, placement id to ad) that the setting
// "ad.inventory.url" names, native loads with the platform's native ad object (image addresses taken
// relative to the inventory's), and draws shows into the given container, native ones through the
// platform's native view.
package standin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.listener.AdCallbacks;
import ad.listener.AdEcpmReporter;
import ad.listener.AdListener;
import app.ad.core.model.MBAdHolder;
import app.ad.nativeview.BaseNativeAdView;
import app.ad.nativeview.GroMoreNativeView;
import app.ad.nativeview.KsNativeView;
import app.ad.nativeview.MintegralNativeView;
import cm.mediation.china.bean.AdBean;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;
import sdk.mediation.core.config.AdConfig;
import sdk.mediation.core.load.AdLoadTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInAdPlatform implements AdCallbacks {
    public static final int NO_AD = 40001;

    private final String platformName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public StandInAdPlatform(String platformName) {
        this.platformName = platformName;
    }

    @Override
    public String getPlatformName() {
        return platformName;
    }

    @Override
    public AdLoadTask createAdLoadTask(Context context, Bundle extras, AdConfig config) {
        return load(config.placementId, "native".equals(config.adType), config.listener) ? new AdLoadTask(config) : null;
    }

    /**
     * Looks the placement id up in the inventory on a worker thread and answers on the main thread.
     */
    private boolean load(String placementId, boolean isNative, AdListener listener) {
        String inventoryUrl = System.getProperty("ad.inventory.url", "");
        listener.onAdRequest();
        new Thread(() -> {
            JSONObject entry = null;
            Object nativeAd = null;
            String error = null;
            try (InputStream in = new URL(inventoryUrl).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                entry = new JSONObject(out.toString(StandardCharsets.UTF_8.name())).optJSONObject(placementId);
                if (entry != null && isNative) {
                    nativeAd = nativeAd(entry, new URL(inventoryUrl), listener);
                }
            } catch (Exception e) {
                error = "inventory: " + e;
            }
            JSONObject ad = entry;
            Object loaded = nativeAd != null ? nativeAd : entry;
            String failure = error;
            mainHandler.post(() -> {
                if (failure != null) {
                    AdEcpmReporter.reportError(listener, failure);
                } else if (ad == null) {
                    listener.onAdFailed(NO_AD, "no ad for " + placementId);
                } else {
                    AdEcpmReporter.reportEcpm(listener, new GMAdEcpmInfo(ad.optString("ecpm"), ad.optString("rit")));
                    listener.onAdLoaded(loaded);
                }
            });
        }).start();
        return true;
    }

    /**
     * The platform's native ad object for the inventory entry.
     */
    private Object nativeAd(JSONObject entry, URL base, AdListener listener) throws Exception {
        List<String> images = new ArrayList<>();
        JSONArray imageArray = entry.optJSONArray("images");
        for (int i = 0; imageArray != null && i < imageArray.length(); i++) {
            images.add(imageArray.optString(i).isEmpty() ? null : new URL(base, imageArray.optString(i)).toString());
        }
        String icon = entry.optString("icon").isEmpty() ? null : new URL(base, entry.optString("icon")).toString();
        String title = entry.optString("title");
        String action = entry.optString("action_text");
        int interactionType = entry.optInt("interaction_type");
        switch (platformName) {
            case "ks":
                List<KsImage> ksImages = new ArrayList<>();
                for (String image : images) {
                    ksImages.add(new KsImage(image));
                }
                return new KsNativeAd(entry.optInt("material_type"), ksImages, interactionType, title,
                        entry.optString("description"), action, icon);
            case "mintegral":
                return new MBAdHolder(new MBNativeHandler(listener::onAdClicked), new Campaign(title, icon, action,
                        images.isEmpty() ? null : images.get(0), entry.optInt("adchoice_width"),
                        entry.optInt("adchoice_height")));
            default:
                return new GMNativeAd(title, icon, images, entry.optInt("image_mode"), interactionType, action,
                        listener::onAdClicked);
        }
    }

    /**
     * Adds the ad's title, which reports a click, and a close button to the container.
     */
    private boolean show(AdBean adBean, ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout adView = new LinearLayout(context);
        adView.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(((JSONObject) adBean.ad).optString("title"));
        title.setOnClickListener(v -> adBean.listener.onAdClicked());
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            parent.removeView(adView);
            adBean.listener.onAdClose();
        });
        adView.addView(title);
        adView.addView(close);
        parent.addView(adView);
        adBean.listener.onAdImpression();
        return true;
    }

    private boolean show(AdBean adBean, Activity activity) {
        return show(adBean, (ViewGroup) activity.findViewById(android.R.id.content));
    }

    @Override
    public boolean showBannerAd(AdBean adBean, ViewGroup parent) {
        return show(adBean, parent);
    }

    @Override
    public boolean showRewardAd(AdBean adBean, Activity activity) {
        return show(adBean, activity);
    }

    /**
     * Draws the native ad with the platform's native view; Kuaishou's ad reports its own show.
     */
    @Override
    public boolean showNativeAd(AdBean adBean, ViewGroup parent, Bundle extras) {
        Context context = parent.getContext();
        BaseNativeAdView view = "ks".equals(platformName) ? new KsNativeView(context, adBean, extras)
                : "mintegral".equals(platformName) ? new MintegralNativeView(context, adBean, extras)
                : new GroMoreNativeView(context, adBean, extras);
        view.renderAd();
        parent.addView(view);
        if (!(view instanceof KsNativeView)) {
            adBean.listener.onAdImpression();
        }
        return true;
    }

    @Override
    public boolean loadRewardAd(String placementId, AdListener listener) {
        return load(placementId, false, listener);
    }

    @Override
    public boolean showExpressAd(AdBean adBean, ViewGroup parent, Bundle extras) {
        return show(adBean, parent);
    }

    @Override
    public boolean loadFullScreenVideoAd(String placementId, AdListener listener) {
        return load(placementId, false, listener);
    }

    @Override
    public boolean showAdWithFlag(AdBean adBean, Activity activity, boolean flag) {
        return show(adBean, activity);
    }

    @Override
    public boolean loadInterstitialFullAd(String placementId, AdListener listener) {
        return load(placementId, false, listener);
    }

    @Override
    public boolean showDrawAd(AdBean adBean, ViewGroup parent) {
        return show(adBean, parent);
    }

    @Override
    public boolean showFullScreenAd(AdBean adBean, Activity activity) {
        return show(adBean, activity);
    }

    @Override
    public boolean showInterstitialAd(AdBean adBean, Activity activity) {
        return show(adBean, activity);
    }

    @Override
    public boolean showSplashAd(AdBean adBean, ViewGroup parent) {
        return show(adBean, parent);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isAdValid(Object ad) {
        return ad != null;
    }

    @Override
    public boolean isAdAvailable(AdBean adBean) {
        return adBean != null && isAdValid(adBean.ad);
    }

    @Override
    public boolean loadBannerAd(String placementId, int width, int height, AdListener listener) {
        return load(placementId, false, listener);
    }

    @Override
    public boolean loadAdWithParams(String placementId, int index, String name, int width, int height, AdListener listener) {
        return load(placementId, false, listener);
    }

    @Override
    public boolean loadFeedAd(String placementId, int width, int height, AdListener listener) {
        return load(placementId, false, listener);
    }

    @Override
    public boolean loadSplashAd(String placementId, int width, int height, AdListener listener) {
        return load(placementId, false, listener);
    }

    @Override
    public boolean showCachedAd(AdBean adBean, ViewGroup parent) {
        return show(adBean, parent);
    }

    @Override
    public boolean loadAdOptional(String placementId, AdListener listener, boolean flag) {
        return load(placementId, false, listener);
    }

    @Override
    public boolean loadInterstitialAd(String placementId, int width, int height, AdListener listener) {
        return load(placementId, false, listener);
    }

    @Override
    public boolean showAdInActivity(AdBean adBean, Activity activity, boolean flag) {
        return show(adBean, activity);
    }

    @Override
    public boolean loadAdWithFlag(String placementId, AdListener listener, boolean flag) {
        return load(placementId, false, listener);
    }

    @Override
    public boolean loadDrawAd(String placementId, int width, int height, AdListener listener) {
        return load(placementId, false, listener);
    }

    @Override
    public boolean showFullScreenVideoAd(AdBean adBean, Activity activity) {
        return show(adBean, activity);
    }

    @Override
    public boolean showAdInContainer(AdBean adBean, ViewGroup parent) {
        return show(adBean, parent);
    }

    @Override
    public boolean showAdInView(AdBean adBean, ViewGroup parent) {
        return show(adBean, parent);
    }

    @Override
    public boolean showFeedAd(AdBean adBean, ViewGroup parent) {
        return show(adBean, parent);
    }

    @Override
    public boolean loadAdWithCache(String placementId, int index, boolean flag, AdListener listener) {
        return load(placementId, false, listener);
    }

    @Override
    public boolean loadNativeAd(String placementId, int width, int height, AdListener listener) {
        return load(placementId, true, listener);
    }
}
