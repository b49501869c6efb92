// Stand-in for the Mintegral SDK's native handler (the SDK is not served): it reports clicks on the
// registered view to the click callback that the loader gave, until released.
package com.mbridge.msdk.out;

import android.view.View;

public class MBNativeHandler {
    private final Runnable onClick;
    private View registered;

    public MBNativeHandler(Runnable onClick) {
        this.onClick = onClick;
    }

    public void registerView(View view, Campaign campaign) {
        registered = view;
        view.setOnClickListener(v -> onClick.run());
    }

    public void release() {
        if (registered != null) {
            registered.setOnClickListener(null);
            registered = null;
        }
    }
}
