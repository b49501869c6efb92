/*
 * Static shortcuts that each raise one AdListener callback. A load is reported with a null ad, and
 * an error carries code -1 with the given text as its message.
 */
package ad.listener;

import com.bytedance.msdk.api.GMAdEcpmInfo;

/**
 * 广告ECPM上报
 */
public final class AdEcpmReporter {

    public static void reportLoaded(AdListener listener) {
        listener.onAdLoaded(null);
    }

    public static  void reportEcpm(AdListener listener,GMAdEcpmInfo ecpmInfo) {
        listener.onEcpmReceived(ecpmInfo);
    }

    public static  void reportError(AdListener listener,String code) {
        listener.onAdFailed(-1, code);
    }

}
