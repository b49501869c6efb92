package sdk.mediation.core.ad.manager.api;

/**
 * One unit of a plan.
 */
public interface IAdPlanInfo {
    String getAdUnitId();

    String getAdType();

    String getPlatformName();

    boolean isMaskRateEnabled();

    long getMaskTime();

    String getReportKey();
}
