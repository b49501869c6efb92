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
        // Callers must accept a null task here, as the @Nullable mark allows.
        return null;
    }

    /**
     * 播放广告
     *
     * @param adBean    广告Bean
     */
    public static boolean dispatchShow(AdCallbacks callbacks, AdBean adBean, Activity activity) {
        return false;
    }

    /**
     * Returns false for any arguments; callbacks and listener are not used.
     */
    public static boolean dispatchBool(AdCallbacks callbacks,String placementId,int index,int key,AdListener listener) {
        return false;
    }
}
