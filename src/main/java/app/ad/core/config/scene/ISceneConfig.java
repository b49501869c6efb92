package app.ad.core.config.scene;

import app.base.core.intf.IConfig;
import cm.mediation.china.core.mediation.in.IMediationConfig;

/**
 * The ad keys of the ad section, each with its plan key.
 */
public interface ISceneConfig extends IConfig {
    IMediationConfig getConfig(String adKey);
}
