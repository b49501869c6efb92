/*
 * Callbacks a platform adapter raises over an ad's life. BaseAdTracker implements it, and AdLoader
 * and RetryAdLoader turn the load and fail calls into cache entries and broadcasts.
 */
package ad.listener;

import com.bytedance.msdk.api.GMAdEcpmInfo;

/**
 * Internal AdListener
 */
public interface AdListener {

    void onAdLoaded(Object ad);

    void onAdFailed(int error, String message);

    void onAdClicked();

    void onAdImpression();

    void onAdClose();

    void onAdComplete();

    void onAdReward();

    void onEcpmIdReceived(String ecpmId);

    void onEcpmReceived(GMAdEcpmInfo ecpmInfo);

    void onAdRequest();
}
