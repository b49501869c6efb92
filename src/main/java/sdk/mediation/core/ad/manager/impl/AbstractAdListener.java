/*
 * Base IMediationAdListener whose ad-event methods are all empty, so a subclass overrides only the
 * events it needs.
 */
package sdk.mediation.core.ad.manager.impl;

import androidx.annotation.NonNull;

import sdk.mediation.core.ad.manager.api.AdListenerRegistry;
import sdk.mediation.core.ad.manager.api.IAdInfo;
import sdk.mediation.core.ad.manager.api.IMediationAdListener;

public abstract class AbstractAdListener implements IMediationAdListener {

    @Override
    public void onSdkInitComplete() {
        // The listener removes itself from AdListenerRegistry once SDK init finishes. A subclass
        // that overrides this without calling super stays registered.
        AdListenerRegistry.remove(this);
    }


    @Override
    public void onAdLoaded(@NonNull IAdInfo adInfo) {
    }

    @Override
    public void onAdFailed(@NonNull IAdInfo adInfo) {
    }

    @Override
    public void onAdClicked(@NonNull IAdInfo adInfo) {
    }

    @Override
    public void onAdClosed(@NonNull IAdInfo adInfo) {
    }

    @Override
    public void onAdImpression(@NonNull IAdInfo adInfo) {
    }

    @Override
    public void onAdComplete(@NonNull IAdInfo adInfo) {
    }

    @Override
    public void onAdReward(@NonNull IAdInfo adInfo) {
    }


}
