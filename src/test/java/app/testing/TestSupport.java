/*
 * Shared helpers for the Robolectric tests. They start local HTTP servers and point the app's URL
 * system properties at them, clear those properties again, register ad configs from JSON, wait for
 * asynchronous work while running the main looper, read logged messages by tag, and record ad
 * listener events. The properties must be set before the code that reads them makes its request,
 * so tests call these helpers before creating the objects under test.
 */
package app.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import app.ad.core.config.item.impl.AdItemConfig;
import app.ad.core.config.item.intf.IAdItemConfig;
import app.ad.core.config.scene.ISceneConfig;
import app.ad.core.config.scene.SceneConfig;
import app.base.utils.JsonUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import sdk.mediation.core.ad.manager.api.IAdInfo;
import sdk.mediation.core.ad.manager.impl.AbstractAdListener;
import standin.StandInServer;

public final class TestSupport {
    /**
     * Relative to the working directory; holds the served config files and inventory.json.
     */
    public static final File DATA = new File("stubs/data");

    public static void useInventoryFile() {
        // A file URI, so the ad inventory is read from disk and no server is needed.
        System.setProperty("ad.inventory.url", new File(DATA, "inventory.json").toURI().toString());
    }

    /**
     * Starts the stand-in server on a free port and points the app's URL settings at it.
     */
    public static String startServer(String configName) throws IOException {
        // Port 0 lets the OS pick a free port; the chosen port is read back from the bound
        // address.
        HttpServer server = StandInServer.start(DATA, 0, configName);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("app.config.url", base + "/config");
        System.setProperty("app.country.url", base + "/country");
        System.setProperty("app.api.url", base);
        System.setProperty("ad.inventory.url", base + "/files/inventory.json");
        return base;
    }

    /**
     * A server on this machine that answers every request with the body; its base URL.
     */
    public static String answerWith(String body) throws IOException {
        // Bound to loopback on a free port; every path is answered by the one context at "/".
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpExchange there is no body; 0 would mean a chunked body, so
            // an empty answer is sent as no body.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * So that later app starts use none of the settings.
     */
    public static void clearSettings() {
        // The same keys that startServer and the OAID tests set.
        for (String key : new String[]{"app.config.url", "app.country.url", "app.api.url", "ad.inventory.url",
                "oaid.value", "oaid.delay"}) {
            System.clearProperty(key);
        }
    }

    public static void registerAds(String adSection) throws Exception {
        JSONObject json = new JSONObject(adSection);
        // The same JSON is registered under both config interfaces: its scenes map keys to plans,
        // and its plans hold levels of units.
        JsonUtils.registerConfig(json, ISceneConfig.class, SceneConfig.class);
        JsonUtils.registerConfig(json, IAdItemConfig.class, AdItemConfig.class);
    }

    /**
     * Runs the main looper until the condition holds, while worker threads go on.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, about 5 seconds, so callbacks posted
        // from worker threads get run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs anything posted during the final sleep before the condition is checked
        // once more.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    public static List<String> logs(String tag) {
        // Only the message text, in the order it was logged.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Records the ad events that reach it.
     */
    public static class AdEvents extends AbstractAdListener {
        /**
         * Event strings such as "loaded:k" or "failed:k no ad for gone2", with the ad key followed
         * by a space and the error message.
         */
        public final List<String> events = new ArrayList<>();

        @Override
        public void onSdkInitComplete() {
            events.add("init");
            super.onSdkInitComplete();
        }

        @Override
        public void onAdLoaded(@NonNull IAdInfo adInfo) {
            events.add("loaded:" + adInfo.getAdKey());
        }

        @Override
        public void onAdFailed(@NonNull IAdInfo adInfo) {
            events.add("failed:" + adInfo.getAdKey() + " " + adInfo.getErrorMsg());
        }

        @Override
        public void onAdImpression(@NonNull IAdInfo adInfo) {
            events.add("impression");
        }

        @Override
        public void onAdClicked(@NonNull IAdInfo adInfo) {
            events.add("clicked");
        }

        @Override
        public void onAdClosed(@NonNull IAdInfo adInfo) {
            events.add("closed");
        }
    }
}
