package app.main;

public final class AppConfig {
    /**
     * Set at start from the app's debuggable flag.
     */
    public static boolean isDebug = false;
}
