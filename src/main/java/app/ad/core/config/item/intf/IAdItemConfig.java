package app.ad.core.config.item.intf;

import app.base.core.intf.IConfig;
import cm.mediation.china.core.mediation.in.IAdPlan;

/**
 * The plans of the ad section.
 */
public interface IAdItemConfig extends IConfig {
    IAdPlan getPlan(String planKey);
}
