package app.base.core.intf;

import java.util.Map;

public interface HttpClient {
    /**
     * Posts the params as a form, or gets the url when there are none; blocks until answered.
     */
    ConfigResponse request(String url, Map<String, String> params, Map<String, String> headers);

    /**
     * The same on a worker thread; the callback gets obj back with the response.
     */
    void requestAsync(String url, Map<String, String> params, Map<String, String> headers, Object obj,
                      ConfigCallback callback);
}
