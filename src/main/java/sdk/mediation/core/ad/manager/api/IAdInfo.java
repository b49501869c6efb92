package sdk.mediation.core.ad.manager.api;

public interface IAdInfo {
    String getAdId();

    String getAdKey();

    String getAdType();

    String getEcpm();

    IConfigPoint getPoint();

    IAdPlanInfo getPlan();

    int getShowCount();

    /**
     * The message of the last failure, or empty.
     */
    String getErrorMsg();
}
