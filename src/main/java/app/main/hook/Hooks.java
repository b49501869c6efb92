/*
 * Reads the server addresses from JVM system properties, each an empty string when unset, and the
 * app's version from the package manager; Info looks the package up again on every call, so
 * nothing is cached.
 */
package app.main.hook;

import android.content.pm.PackageInfo;

import app.main.AppFactory;

/**
 * The server addresses, from the settings "app.config.url" and "app.country.url" (empty when unset),
 * and the app's version.
 */
public final class Hooks {

    public static String getConfigUrl() {
        return System.getProperty("app.config.url", "");
    }

    public static String getCountryUrl() {
        return System.getProperty("app.country.url", "");
    }

    public static final class Info {

        private static PackageInfo packageInfo() {
            try {
                return AppFactory.getApplication().getPackageManager()
                        .getPackageInfo(AppFactory.getApplication().getPackageName(), 0);
            } catch (Exception e) {
                // Any lookup failure yields a blank PackageInfo, so the version getters return its
                // default fields rather than throwing.
                return new PackageInfo();
            }
        }

        public static long getVersionCode() {
            return packageInfo().getLongVersionCode();
        }

        public static String getVersionName() {
            return packageInfo().versionName;
        }
    }
}
