// Stand-in for the OAID SDK's helper (the SDK and its native library are not served): it answers on the
// main thread with the OAID that the setting "oaid.value" gives, or an empty answer when none is set,
// after the delay in ms that "oaid.delay" gives (0 when unset).
package app.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OaidHelper {

    public interface Callback {
        void onResult(String oaid);
    }

    public void fetchOaid(Context context, Callback callback) {
        String oaid = System.getProperty("oaid.value", "");
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onResult(oaid),
                Long.parseLong(System.getProperty("oaid.delay", "0")));
    }
}
