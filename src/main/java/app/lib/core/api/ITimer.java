package app.lib.core.api;

/**
 * Runs a callback on the main thread after a delay, then every period (once when the period is 0).
 */
public interface ITimer {
    void start(long delay, long period, Runnable callback);

    void stop();
}
