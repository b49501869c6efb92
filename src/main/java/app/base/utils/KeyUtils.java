package app.base.utils;

/**
 * The app's hidden keys stay as they are written: nothing here decodes them.
 */
public final class KeyUtils {

    public static String decode(String key) {
        return key;
    }
}
