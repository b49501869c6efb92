package ad.listener;

import com.bytedance.msdk.api.GMAdEcpmInfo;

/**
 * 广告ECPM上报
 */
public final class AdEcpmReporter {

    public static void reportLoaded(AdListener listener) {

    }

    /**
     * The body is empty, so no listener is called from here.
     */
    public static  void reportEcpm(AdListener listener,GMAdEcpmInfo tivAdResult) {
    }

    public static  void reportError(AdListener listener,String code) {
    }

}
