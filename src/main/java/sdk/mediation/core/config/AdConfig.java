package sdk.mediation.core.config;

import ad.listener.AdListener;

/**
 * What one unit's load needs: its placement id, its ad type and the listener that tracks it.
 */
public class AdConfig {
    public final String placementId;
    public final String adType;
    public final AdListener listener;

    public AdConfig(String placementId, String adType, AdListener listener) {
        this.placementId = placementId;
        this.adType = adType;
        this.listener = listener;
    }
}
