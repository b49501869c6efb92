/*
 * Holds the state of one ad request behind IAdInfo. Trackers fill in ecpm, the network rit id and
 * the error text as callbacks arrive, and listeners then read them through the getters.
 */
package sdk.mediation.core.ad.manager.impl;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cm.mediation.china.core.mediation.in.IMediationConfig;

import sdk.mediation.core.ad.manager.api.IAdInfo;
import sdk.mediation.core.ad.manager.api.IAdPlanInfo;
import sdk.mediation.core.ad.manager.api.IConfigPoint;

public class AdInfo implements IAdInfo {
    public String ritId = "";
    public String ecpm = "";
    public String errorMsg = "";
    /**
     * AdLoader and RetryAdLoader swap this field temporarily while notifying, so every config that
     * shares the plan key receives this same object, and then they restore it.
     */
    public IMediationConfig config;
    public int showCount;
    public IAdPlanInfo adPlan;
    public UnmodifiableConfigPoint point;
    public final int positionIndex;
    public final int positionCount;
    public final Object extra;

    public AdInfo(IMediationConfig config, UnmodifiableConfigPoint point, IAdPlanInfo adPlan, int index, int count, Object extra) {
        this.config = config;
        this.adPlan = adPlan;
        this.point = point;
        this.positionIndex = index;
        this.positionCount = count;
        this.extra = extra;
    }

    @Override
    public String getAdId() {
        if (adPlan == null) {
            return "";
        }
        // The bare unit id is used when ritId is empty, "-3" or "-1". Otherwise the rit id is
        // appended: unit "u1" with rit "889" gives "u1__889".
        if (TextUtils.isEmpty(ritId) || TextUtils.equals(ritId, "-3") ||
                TextUtils.equals(ritId, "-1")) {
            return adPlan.getAdUnitId();
        }
        return adPlan.getAdUnitId() + "__" + ritId;
    }

    @Override
    public String getAdKey() {
        // Unlike getAdType, this has no null guard, so config must be set.
        return config.getAdKey();
    }

    @Override
    public String getAdType() {
        if (adPlan != null) {
            return adPlan.getAdType();
        }
        return "";
    }

    @Override
    @Nullable
    public String getEcpm() {
        // ecpm can become null through onEcpmReceived; callers then get an empty string.
        return ecpm == null ? "" : ecpm;
    }

    @Override
    public IConfigPoint getPoint() {
        return point;
    }

    @Override
    public IAdPlanInfo getPlan() {
        return adPlan;
    }

    @Override
    public int getShowCount() {
        return showCount;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }
}
