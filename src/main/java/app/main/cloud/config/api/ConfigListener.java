package app.main.cloud.config.api;

public interface ConfigListener {
    /**
     * A config request has ended; success tells whether a config was applied.
     */
    void onRequestConfigAsyncComplete(boolean success, String callbackId);
}
