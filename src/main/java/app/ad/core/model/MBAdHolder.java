package app.ad.core.model;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;

/**
 * A loaded Mintegral native ad: its campaign and the handler that loaded it.
 */
public class MBAdHolder {
    public final MBNativeHandler nativeHandler;
    public final Campaign campaign;

    public MBAdHolder(MBNativeHandler nativeHandler, Campaign campaign) {
        this.nativeHandler = nativeHandler;
        this.campaign = campaign;
    }
}
