/*
 * Mediation ad manager built on CMObserver. requestAd resolves an ad key through the scene and
 * item configs to a plan, resets that plan's point and hands it to loadLevel, which dispatches one
 * tracked load per unit of the current level to the platform registered under the unit's platform
 * name. adCache holds loaded AdBeans keyed by plan point, and hasCache and showAd search it by
 * plan key. planStates counts loads still out per plan key and blocks a repeat request while above
 * zero.
 */
package sdk.mediation.core.ad.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import ad.listener.AdCallbacks;
import ad.listener.AdDispatcher;
import app.ad.core.config.item.intf.IAdItemConfig;
import app.ad.core.config.scene.ISceneConfig;
import app.base.utils.JsonUtils;
import cm.lib.core.im.CMObserver;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.core.mediation.in.IAdPlan;
import cm.mediation.china.core.mediation.in.IMediationConfig;
import module.ads.core.lib.base.intf.IAdLoader;
import sdk.mediation.core.ad.manager.api.AdListenerRegistry;
import sdk.mediation.core.ad.manager.api.IAdPlanInfo;
import sdk.mediation.core.ad.manager.api.IConfigPoint;
import sdk.mediation.core.ad.manager.api.IMediationAdListener;
import sdk.mediation.core.config.AdConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads an ad key's plan level by level through the platforms, caches what loads and shows it.
 * The ad configs are read when a key is requested.
 */
public class MediationAdManager extends CMObserver<IMediationAdListener> implements IAdLoader {
    /**
     * Insertion-ordered, so findCached and showAd take the earliest-stored match, not the lowest
     * level.
     */
    public final Map<IConfigPoint, AdBean> adCache = new LinkedHashMap<>();
    public final Map<String, IMediationConfig> configMap = new HashMap<>();
    public final Map<IAdPlan, MutableAdPoint> planPoints = new HashMap<>();
    /**
     * Per plan key, the loads still out.
     */
    private final Map<String, Integer> planStates = new HashMap<>();
    private final Map<String, AdCallbacks> platforms = new HashMap<>();
    private Context context;

    @Override
    public void init(Context context) {
        // loadLevel passes this context to every dispatch, so loads started before init get null.
        this.context = context;
        AdListenerRegistry.notifyInitComplete();
    }

    public void addPlatform(AdCallbacks platform) {
        platforms.put(platform.getPlatformName(), platform);
    }

    @Override
    public void addListener(LifecycleOwner owner, IMediationAdListener listener) {
        super.addListener(owner, listener);
        AdListenerRegistry.add(listener);
    }

    /**
     * Loads the first level of the key's plan; false when the key is unknown, already loading or
     * no load starts.
     */
    public boolean requestAd(String adKey, Object extra) {
        ISceneConfig scenes = JsonUtils.getConfig(ISceneConfig.class);
        IAdItemConfig items = JsonUtils.getConfig(IAdItemConfig.class);
        IMediationConfig config = scenes == null ? null : scenes.getConfig(adKey);
        IAdPlan plan = config == null || items == null ? null : items.getPlan(config.getPlanKey());
        // A key requested for the first time has no configMap entry yet, so it reads as not
        // loading even while another key naming the same plan key has loads out.
        if (plan == null || isLoading(adKey)) {
            return false;
        }
        configMap.put(adKey, config);
        planPoints.put(plan, new MutableAdPoint());
        return loadLevel(config, plan, 0, 1, extra);
    }

    /**
     * Starts one tracked load for each unit of the plan's current level.
     */
    public boolean loadLevel(IMediationConfig config, IAdPlan plan, int index, int count, Object extra) {
        MutableAdPoint point = planPoints.get(plan);
        List<List<IAdPlanInfo>> levels = plan.getLevels();
        // A level past the last one ends the plan: with two levels, level 2 returns false without
        // loading.
        if (point == null || point.level() >= levels.size()) {
            return false;
        }
        boolean started = false;
        List<IAdPlanInfo> units = levels.get(point.level());
        // Position i counts skipped units too, so a point's position is the unit's index in its
        // level list.
        for (int i = 0; i < units.size(); i++) {
            IAdPlanInfo unit = units.get(i);
            AdCallbacks platform = platforms.get(unit.getPlatformName());
            if (platform == null) {
                continue;
            }
            UnmodifiableConfigPoint unitPoint = new UnmodifiableConfigPoint(plan, i, point.level());
            // Plans with two or more levels get RetryAdLoader, the only tracker whose timeout is
            // scheduled below.
            BaseAdTracker tracker = levels.size() > 1
                    ? new RetryAdLoader(this, config, unitPoint, unit, index, count, extra)
                    : new AdLoader(this, config, unitPoint, unit, index, count, extra);
            // Raised before dispatch and taken back when dispatchLoad returns null, so the count
            // grows only by loads the platforms accepted; e.g. three units, one on an unregistered
            // platform and one rejected, give +1, -1, +1, a net of 1, and the method returns true.
            setPlanState(plan, 1);
            if (AdDispatcher.dispatchLoad(platform, context, null,
                    new AdConfig(unit.getAdUnitId(), unit.getAdType(), tracker)) == null) {
                setPlanState(plan, -1);
                continue;
            }
            // Scheduled only after the platform accepted the load, so a rejected unit never times
            // out.
            if (tracker instanceof RetryAdLoader) {
                ((RetryAdLoader) tracker).scheduleTimeout();
            }
            started = true;
        }
        return started;
    }

    /**
     * Adds the change to the plan's count of loads still out.
     */
    public void setPlanState(IAdPlan plan, int change) {
        // Counts are shared by plan key string across ad keys; a missing entry counts as 0, so a
        // first -1 stores -1.
        Integer state = planStates.get(plan.getKey());
        planStates.put(plan.getKey(), (state == null ? 0 : state) + change);
    }

    public boolean isLoading(String adKey) {
        IMediationConfig config = configMap.get(adKey);
        Integer state = config == null ? null : planStates.get(config.getPlanKey());
        return state != null && state > 0;
    }

    public boolean hasCache(String adKey) {
        IMediationConfig config = configMap.get(adKey);
        return config != null && findCached(config, -1) != null;
    }

    public boolean isLevelLoaded(IMediationConfig config, int level) {
        return findCached(config, level) != null;
    }

    /**
     * True when the next level already holds an ad.
     */
    public boolean tryNextLevel(IMediationConfig config, int level) {
        // Same test as isLevelLoaded on the level passed; the caller picks the next level's
        // number.
        return isLevelLoaded(config, level);
    }

    /**
     * The point of a cached ad of the config's plan, at the given level or, with -1, any level.
     */
    private IConfigPoint findCached(IMediationConfig config, int level) {
        for (IConfigPoint point : adCache.keySet()) {
            // Compares plan key strings, so a cached ad serves any ad key whose config names that
            // plan key; with a level-1 ad stored before a level-0 one, level -1 returns the
            // level-1 point.
            if (point.getPlan().getKey().equals(config.getPlanKey()) && (level < 0 || point.level() == level)) {
                return point;
            }
        }
        return null;
    }

    /**
     * Shows the key's first cached ad through its platform and drops it from the cache.
     */
    public boolean showAd(String adKey, ViewGroup container) {
        IMediationConfig config = configMap.get(adKey);
        IConfigPoint point = config == null ? null : findCached(config, -1);
        if (point == null) {
            return false;
        }
        // Removed before showing, so the ad cannot be shown twice and is gone from the cache even
        // if the show returns false.
        AdBean adBean = adCache.remove(point);
        AdCallbacks platform = platforms.get(adBean.adPlan.getPlatformName());
        // Splash and native go to the platform's own show methods with the container; any other
        // type goes through AdDispatcher and needs the container's context to be an Activity, or
        // the cast throws ClassCastException.
        switch (adBean.adPlan.getAdType()) {
            case "splash":
                return platform.showSplashAd(adBean, container);
            case "native":
                return platform.showNativeAd(adBean, container, null);
            default:
                return AdDispatcher.dispatchShow(platform, adBean, (Activity) container.getContext());
        }
    }
}
