package module.ads.core.lib.base.intf;

import android.content.Context;

import app.lib.core.api.IManager;

/**
 * The ad manager, started once the ad configs are in place.
 */
public interface IAdLoader extends IManager {
    void init(Context context);
}
