/*
 * Runs the config manager against a local HTTP server that serves a config file, after the app's
 * start has already loaded that config. Each test checks what a load applied, saved, logged or
 * started, or how later requests behave. The server starts once per class, and its base URL is
 * kept so that tests which point the config URL at other servers can have it restored after each
 * test. A listener added in setUp records each outcome as "success:id", so the order and result of
 * asynchronous requests can be asserted after awaiting them.
 */
package app.config.logic;

import static app.testing.TestSupport.await;
import static app.testing.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ad.core.config.scene.ISceneConfig;
import app.base.core.intf.IAbConfig;
import app.base.service.ForegroundService;
import app.base.utils.JsonUtils;
import app.base.utils.SystemInfo;
import app.main.AppFactory;
import app.main.cloud.config.api.ConfigListener;
import app.main.cloud.config.api.ConfigProvider;
import app.testing.TestSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private static String base;
    /**
     * Outcomes in arrival order, for example "true:phone", or "true:" when the request carried an
     * empty id.
     */
    private final List<String> results = new ArrayList<>();
    private ConfigManager manager;

    @BeforeClass
    public static void startServer() throws Exception {
        base = TestSupport.startServer("config.json");
    }

    @AfterClass
    public static void clearSettings() {
        TestSupport.clearSettings();
    }

    @After
    public void pointBackAtTheServer() {
        // Some tests point the config URL at a one-answer server or a missing path; without this
        // reset, the next test's requests would reach that server instead.
        System.setProperty("app.config.url", base + "/config");
    }

    @Before
    public void setUp() throws Exception {
        // The cast exposes package-level state that the tests read and set directly, such as
        // requesting, configJson and layerJudgeKeys.
        manager = (ConfigManager) AppFactory.getInstance().createInstance(ConfigProvider.class);
        // the app's start has loaded the config from the server
        await(manager::isConfigLoaded);
        // Formats each callback as success + ":" + id, so a null id would show as "null" rather
        // than an empty string.
        manager.addListener((ConfigListener) (success, id) -> results.add(success + ":" + id));
    }

    @Test
    public void theStartRequestAppliesSavesAndRegistersTheConfig() throws Exception {
        // These values come from the served config file; the id 42 also appears in the control log
        // lines checked below.
        assertEquals(3000, manager.getOaidTimeout());
        assertEquals(List.of("splash_ad", "native_ad"), manager.layerJudgeKeys);
        assertEquals(42, manager.getConfigJson().getLong("cloud_config_id"));
        assertNotNull(JsonUtils.getConfig(ISceneConfig.class).getConfig("splash_ad"));
        assertEquals(2, JsonUtils.getConfig(IAbConfig.class).getVersion());
        // The first successful load also starts the foreground service, which Robolectric records
        // as the next started service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.dat").isFile());
        // Two control log entries are expected, in this order: the cloud config id result, then
        // the ad id result.
        assertEquals(List.of("result {\"cloudid\":42}", "result {\"adid\":7}"), logs("control"));
    }

    @Test
    public void requestsWaitForTheIntervalUnlessForced() throws Exception {
        // Not forced, and the start's load happened within the refresh interval, so the request is
        // refused and returns false.
        assertFalse(manager.requestConfigRefresh(false));
        // This request bypasses the interval; its listener call has an empty id, which gives
        // "true:".
        assertTrue(manager.requestConfigWithType(7));
        await(() -> results.size() == 1);
        assertEquals(List.of("true:"), results);
        // The id passed here comes back to the listener, which gives "true:phone".
        assertTrue(manager.requestConfigForPhone(1, "phone"));
        await(() -> results.size() == 2);
        assertEquals("true:phone", results.get(1));
        assertTrue(manager.isConfigMatchSuccess());
    }

    @Test
    public void aFailedOrUnparsableAnswerAppliesNothing() throws Exception {
        // Cleared so that assertNull below proves these answers applied nothing.
        manager.configJson = null;
        // One answer is JSON with code 0 and one is not JSON at all; both must leave the config
        // unapplied.
        for (String body : new String[]{"{\"code\":0,\"msg\":\"no\"}", "not json"}) {
            System.setProperty("app.config.url", TestSupport.answerWith(body) + "/config");
            assertTrue(manager.requestConfigRefresh(true));
            // The requesting flag drops when the answer has been handled, whether it succeeded or
            // not.
            await(() -> !manager.requesting);
            // The loaded flag set by the start's load stays true after a failed refresh.
            assertTrue(manager.isConfigLoaded());
            assertNull(manager.getConfigJson());
            // The raw body is embedded in the last debug entry as a JSON string, so its quotes
            // appear escaped; for example {"code":0 becomes {\"code\":0.
            assertTrue(logs("debug").get(logs("debug").size() - 1).contains("\"content\":\"" + body.replace("\"", "\\\"")));
        }
        // A path that the base server does not serve, so the request fails with HTTP 404.
        System.setProperty("app.config.url", base + "/nothing");
        manager.requestConfigRefresh(true);
        await(() -> !manager.requesting);
        // The regex strips the trailing ":<millis>}" of cost_time, so the assertion does not
        // depend on how long the request took.
        assertEquals("config_result {\"success\":false,\"exception\":\"HTTP 404\",\"cost_time\"",
                logs("debug").get(logs("debug").size() - 1).replaceAll(":\\d+}$", ""));
        // Three failed requests, each reported with an empty id.
        assertEquals(List.of("false:", "false:", "false:"), results);
    }

    @Test
    public void loadConfigFromFileReadsWhatARequestSaved() throws Exception {
        manager.configJson = null;
        // While a request is in flight, loading from the file is refused.
        manager.requesting = true;
        assertFalse(manager.loadConfigFromFile());
        manager.requesting = false;
        // The file written by the start's successful request holds the config with id 42.
        assertTrue(manager.loadConfigFromFile());
        assertEquals(42, manager.getConfigJson().getLong("cloud_config_id"));
        // With the saved file gone, there is nothing left to load.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.dat").delete();
        assertFalse(manager.loadConfigFromFile());
    }

    @Test
    public void laterLaunchesStopTheForegroundService() throws Exception {
        // The service is started first so that it is running when the stop broadcast arrives.
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
        // A config applied after the start's load counts as a later launch, so isFirstLaunch turns
        // false and the service is told to stop.
        manager.applyConfig(new JSONObject().put("", false));
        assertFalse(manager.isFirstLaunch());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(ForegroundService.ACTION_STOP, broadcasts.get(broadcasts.size() - 1).getAction());
        // Idling the main looper delivers the broadcast, and the service then stops itself.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void countryIsAskedOnlyWhileUnknown() throws Exception {
        // The country is unknown at first, so a request is sent; the server's country endpoint
        // answers "CN".
        assertTrue(manager.requestCountry());
        await(() -> !SystemInfo.getCountry(manager.context).isEmpty());
        assertEquals("CN", SystemInfo.getCountry(manager.context));
        // Once a country is stored, no further request is made.
        assertFalse(manager.requestCountry());
    }

    @Test
    public void postLoadRequestLogsTheAnswer() throws Exception {
        assertTrue(manager.postLoadRequest(1, 2));
        await(() -> logs("debug").stream().anyMatch(l -> l.startsWith("post_load_result")));
        // The logged answer is the server's config, which carries cloud_config_id.
        assertTrue(logs("debug").stream().anyMatch(l -> l.startsWith("post_load_result") && l.contains("cloud_config_id")));
    }
}
