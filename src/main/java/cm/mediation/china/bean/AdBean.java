/*
 * Pairs a platform's loaded ad object with the plan unit, ad key, request id, mask flag and
 * listener it came with; as an AdWrapper it exposes only the ad and the listener.
 * MediationAdManager keeps these in adCache by plan point and removes one when it shows it.
 */
package cm.mediation.china.bean;

import ad.listener.AdListener;
import app.ad.core.model.AdWrapper;
import sdk.mediation.core.ad.manager.api.IAdPlanInfo;

/**
 * A loaded ad, cached by the ad manager until it is shown.
 */
public class AdBean implements AdWrapper {
    public final IAdPlanInfo adPlan;
    public final Object ad;
    public final String adKey;
    public final String requestId;
    public final boolean maskRateEnabled;
    public final AdListener listener;
    public long loadTime;

    public AdBean(IAdPlanInfo adPlan, Object ad, String adKey, String requestId, boolean maskRateEnabled,
                  AdListener listener) {
        this.adPlan = adPlan;
        this.ad = ad;
        this.adKey = adKey;
        this.requestId = requestId;
        this.maskRateEnabled = maskRateEnabled;
        this.listener = listener;
    }

    @Override
    public Object getAd() {
        return ad;
    }

    @Override
    public AdListener getAdListener() {
        return listener;
    }
}
