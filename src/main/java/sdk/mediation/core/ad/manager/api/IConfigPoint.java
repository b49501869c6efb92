package sdk.mediation.core.ad.manager.api;

import cm.mediation.china.core.mediation.in.IAdPlan;

/**
 * A position in the given plan.
 */
public interface IConfigPoint extends IAdPoint {
    IAdPlan getPlan();
}
