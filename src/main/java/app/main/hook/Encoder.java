package app.main.hook;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * How device ids travel to the server: Base64 of their UTF-8 bytes.
 */
public final class Encoder {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
