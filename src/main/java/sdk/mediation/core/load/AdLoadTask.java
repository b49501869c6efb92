package sdk.mediation.core.load;

import sdk.mediation.core.config.AdConfig;

/**
 * A load that a platform has started.
 */
public class AdLoadTask {
    public final AdConfig config;

    public AdLoadTask(AdConfig config) {
        this.config = config;
    }
}
