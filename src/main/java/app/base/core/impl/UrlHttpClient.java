/*
 * Sends one HTTP request and turns every outcome into a Response. A 200 gives the body bytes,
 * while any other code or any thrown exception gives a failure with a message. requestAsync runs
 * the same request on a new thread and hands the result, with the caller's obj, to the callback on
 * that thread.
 */
package app.base.core.impl;

import app.base.core.intf.ConfigCallback;
import app.base.core.intf.ConfigResponse;
import app.base.core.intf.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP over HttpURLConnection.
 */
public class UrlHttpClient implements HttpClient {

    @Override
    public ConfigResponse request(String url, Map<String, String> params, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 10 seconds; running past one throws, and the catch turns that into a
            // failure Response.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (headers != null) {
                headers.forEach(connection::setRequestProperty);
            }
            // Even an empty params map makes a POST with an empty body, since output is enabled
            // below.
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries are joined with "&" after the first. For {"a":"1 2","b":null} the
                    // body is "a=1+2&b=null", since String.valueOf turns null into "null".
                    form.append(form.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                // Enabling output makes the request a POST; without params the connection stays a
                // GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Only 200 counts as success, so a 204 gives "HTTP 204".
            if (code != HttpURLConnection.HTTP_OK) {
                return new Response(false, null, "HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                return new Response(true, body.toByteArray(), null);
            }
        } catch (Exception e) {
            return new Response(false, null, e.toString());
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns.
                connection.disconnect();
            }
        }
    }

    @Override
    public void requestAsync(String url, Map<String, String> params, Map<String, String> headers, Object obj,
                             ConfigCallback callback) {
        // The callback runs on this new thread, not on the main one.
        new Thread(() -> callback.onResponse(url, params, obj, request(url, params, headers))).start();
    }

    public static class Response implements ConfigResponse {
        private final boolean success;
        private final byte[] buffer;
        private final String exception;

        public Response(boolean success, byte[] buffer, String exception) {
            this.success = success;
            this.buffer = buffer;
            this.exception = exception;
        }

        @Override
        public boolean isSuccess() {
            return success;
        }

        @Override
        public byte[] getBuffer() {
            return buffer;
        }

        @Override
        public String getException() {
            return exception;
        }
    }
}
