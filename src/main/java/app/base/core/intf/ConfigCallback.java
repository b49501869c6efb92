/*
 * Receives an async response along with the url, params and caller object of its request.
 */
package app.base.core.intf;

import java.util.Map;

public interface ConfigCallback {
    void onResponse(String link, Map<String, String> params, Object obj, ConfigResponse response);
}
