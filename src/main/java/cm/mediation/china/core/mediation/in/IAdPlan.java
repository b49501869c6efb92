package cm.mediation.china.core.mediation.in;

import java.util.List;

import sdk.mediation.core.ad.manager.api.IAdPlanInfo;

/**
 * A plan: levels of units, tried level by level.
 */
public interface IAdPlan {
    String getKey();

    List<List<IAdPlanInfo>> getLevels();
}
