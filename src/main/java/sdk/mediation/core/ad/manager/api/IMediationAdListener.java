/*
 * Callbacks for the mediation's init and for each ad's lifecycle events; each ad event carries a
 * non-null IAdInfo with the unit, plan point, eCPM and show count.
 */
package sdk.mediation.core.ad.manager.api;

import androidx.annotation.NonNull;

public interface IMediationAdListener {
    void onSdkInitComplete();

    void onAdLoaded(@NonNull IAdInfo adInfo);

    void onAdFailed(@NonNull IAdInfo adInfo);

    void onAdClicked(@NonNull IAdInfo adInfo);

    void onAdClosed(@NonNull IAdInfo adInfo);

    void onAdImpression(@NonNull IAdInfo adInfo);

    void onAdComplete(@NonNull IAdInfo adInfo);

    void onAdReward(@NonNull IAdInfo adInfo);
}
