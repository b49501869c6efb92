/*
 * Runs MediationAdManager on plans registered from JSON: a scene key maps to a plan, and a plan is
 * a list of levels, each a list of units. The inventory file decides which unit ids have an ad;
 * "tt_splash_1" loads, and "gone" fails with "no ad for gone". The tests cover a failed level
 * moving the plan on, the last level's failure, one load serving every scene key of the plan,
 * tracker events reaching stats and listeners on the main thread, the retry timeout, ad id and
 * ecpm derivation, and config point equality. setUp adds the listener under a resumed lifecycle
 * owner and then initialises the manager, so every event list starts with "init".
 */
package sdk.mediation.core.ad.manager.impl;

import static app.testing.TestSupport.await;
import static app.testing.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.ad.core.config.item.impl.AdItemConfig;
import app.ad.core.config.item.intf.IAdItemConfig;
import app.ad.core.config.scene.ISceneConfig;
import app.base.utils.JsonUtils;
import app.common.base.utils.AppUtils;
import app.testing.TestSupport;
import cm.mediation.china.core.mediation.in.IAdPlan;
import cm.mediation.china.core.mediation.in.IMediationConfig;
import com.bytedance.msdk.api.GMAdEcpmInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediationAdManagerTest {
    /**
     * The same listener for each test; events aliases its list.
     */
    private final TestSupport.AdEvents listener = new TestSupport.AdEvents();
    private final List<String> events = listener.events;
    private MediationAdManager manager;
    private LifecycleRegistry lifecycle;

    /**
     * Builds a splash unit's JSON; extra is placed inside the object, so it must start with a
     * comma, for example ",\"mask_rate\":true".
     */
    private static String unit(String id, String extra) {
        return "{\"id\":\"" + id + "\",\"type\":\"splash\",\"platform\":\"tt_comb\",\"report_key\":\"ad_splash\"" + extra + "}";
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.useInventoryFile();
        manager = AppUtils.getAdManager();
        // The lambda reads the lifecycle field only when it is called, so the field can be
        // assigned on the next line.
        LifecycleOwner owner = () -> lifecycle;
        lifecycle = new LifecycleRegistry(owner);
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        manager.addListener(owner, listener);
        manager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initCompleteReachesAListenerOnceAndItLeavesTheRegistry() {
        manager.init(RuntimeEnvironment.getApplication());
        // A second init adds no second "init", so the listener hears init completion once.
        assertEquals(List.of("init"), events);
    }

    @Test
    public void aFailedLevelMovesThePlanToTheNextLevel() throws Exception {
        // Level 0 holds a unit with no ad, and level 1 holds one that loads.
        TestSupport.registerAds("{\"scenes\":{\"k\":\"p\"},\"plans\":{\"p\":[[" + unit("gone", "") + "],[" + unit("tt_splash_1", "") + "]]}}");
        assertTrue(manager.requestAd("k", null));
        assertTrue(manager.isLoading("k"));
        await(() -> events.contains("loaded:k"));
        assertEquals(List.of("init", "loaded:k"), events);
        // The plan's single point has moved to level 1 after level 0 failed.
        assertEquals(1, manager.planPoints.values().iterator().next().level());
        assertTrue(manager.isLevelLoaded(manager.configMap.get("k"), 1));
        assertFalse(manager.isLoading("k"));
    }

    @Test
    public void noLevelLeftReportsFailed() throws Exception {
        TestSupport.registerAds("{\"scenes\":{\"k\":\"p\"},\"plans\":{\"p\":[[" + unit("gone", "") + "],[" + unit("gone2", "") + "]]}}");
        manager.requestAd("k", null);
        await(() -> events.size() > 1);
        // Eleven more seconds let any pending timer run, to show no further event follows the one
        // failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(List.of("init", "failed:k no ad for gone2"), events);
        assertFalse(manager.hasCache("k"));
    }

    @Test
    public void listenersHearOnceTheCountReachesZeroForEveryKeyOfThePlan() throws Exception {
        // Scenes a and b share plan p, whose single level holds a failing unit and a loading one.
        TestSupport.registerAds("{\"scenes\":{\"a\":\"p\",\"b\":\"p\"},\"plans\":{\"p\":[["
                + unit("gone", "") + "," + unit("tt_splash_1", "") + "]]}}");
        // b is added to the config map by hand, so the manager counts it as a key of the plan
        // without a request for b.
        manager.configMap.put("b", JsonUtils.getConfig(ISceneConfig.class).getConfig("b"));
        manager.requestAd("a", null);
        // A second request for the same key while it is loading is refused.
        assertFalse(manager.requestAd("a", null));
        await(() -> !manager.isLoading("a"));
        assertEquals(List.of("init", "loaded:a", "loaded:b"), events);
        // The cached ad's tracker carries the requested key a, yet b has a cached ad too.
        assertEquals("a", ((BaseAdTracker) manager.adCache.values().iterator().next().listener).adInfo.getAdKey());
        assertTrue(manager.hasCache("b"));
    }

    @Test
    public void trackerEventsReachStatsAndListenersOnTheMainThread() throws Exception {
        // mask_rate adds a "mask_rate_impression" stats action after the impression.
        TestSupport.registerAds("{\"scenes\":{\"k\":\"p\"},\"plans\":{\"p\":[[" + unit("tt_splash_1", ",\"mask_rate\":true") + "]]}}");
        manager.requestAd("k", null);
        await(() -> events.contains("loaded:k"));
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        assertTrue(manager.showAd("k", container));
        // The ad was used by the first show, so a second show fails.
        assertFalse(manager.showAd("k", container));
        LinearLayout adView = (LinearLayout) container.getChildAt(0);
        adView.getChildAt(0).performClick();
        adView.getChildAt(1).performClick();
        // Clicks post their events to the main looper, so nothing has arrived before it is idled.
        assertFalse(events.contains("clicked"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("init", "loaded:k", "impression", "clicked", "closed"), events);
        assertEquals(0, container.getChildCount());

        List<String> actions = new ArrayList<>();
        for (String line : logs("stats")) {
            // Each stats line is the report key "ad_splash", a space, then the JSON.
            JSONObject json = new JSONObject(line.substring("ad_splash ".length()));
            actions.add(json.getString("action"));
            // Point (0,0) is the first unit of the first level; the ad id is cut at "__", and the
            // request id is 32 characters long.
            assertEquals("k (0,0) tt_splash_1 p 32", json.getString("key") + " " + json.getString("point") + " "
                    + json.getString("ad_id").split("__")[0] + " " + json.getString("plan_key") + " "
                    + json.getString("request_id").length());
            // Only the first line, "request", has no ecpm; every later line carries 12.5.
            assertEquals(actions.size() == 1 ? "" : "12.5", json.optString("ad_ecpm"));
        }
        assertEquals(List.of("request", "loaded", "impression", "mask_rate_impression", "clicked", "close"), actions);
    }

    @Test
    public void theRetryTimeoutEndsTheLoad() throws Exception {
        TestSupport.registerAds("{\"scenes\":{\"k\":\"p\"},\"plans\":{\"p\":[[" + unit("u", "") + "]]}}");
        IMediationConfig config = JsonUtils.getConfig(ISceneConfig.class).getConfig("k");
        IAdPlan plan = JsonUtils.getConfig(IAdItemConfig.class).getPlan("p");
        manager.configMap.put("k", config);
        // Marks the plan as loading, so isLoading("k") is true until the loader ends it.
        manager.setPlanState(plan, 1);
        RetryAdLoader loader = new RetryAdLoader(manager, config, new UnmodifiableConfigPoint(plan, 0, 0),
                plan.getLevels().get(0).get(0), 0, 1, null);
        loader.scheduleTimeout();
        // At 9 seconds the load is still running; one more second reaches the 10-second timeout,
        // which ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(manager.isLoading("k"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(manager.isLoading("k"));
    }

    @Test
    public void adIdsAndEcpm() throws Exception {
        IAdPlan plan = new AdItemConfig.Plan("p", List.of());
        AdInfo info = new AdInfo(null, new UnmodifiableConfigPoint(plan, 0, 0), null, 0, 1, null);
        // With no unit, the ad id is empty.
        assertEquals("", info.getAdId());
        info.adPlan = new AdItemConfig.Unit(new JSONObject().put("id", "u1"));
        // An empty rit id, "-3" or "-1" all give the bare unit id; any other value is appended
        // after "__", as "u1__99" shows.
        for (String rit : new String[]{"", "-3", "-1"}) {
            info.ritId = rit;
            assertEquals("u1", info.getAdId());
        }
        info.ritId = "99";
        assertEquals("u1__99", info.getAdId());

        BaseAdTracker tracker = new BaseAdTracker(manager, null, info.point, info.adPlan, 0, 1, null);
        // Sets ecpm "5.5" and rit "7"; the following null is ignored, so both values are kept.
        tracker.onEcpmReceived(new GMAdEcpmInfo("5.5", "7"));
        tracker.onEcpmReceived(null);
        assertEquals("5.5", tracker.adInfo.getEcpm());
        assertEquals("u1__7", tracker.adInfo.getAdId());
        // A null id clears the ecpm to an empty string.
        tracker.onEcpmIdReceived(null);
        assertEquals("", tracker.adInfo.getEcpm());
    }

    @Test
    public void configPointsEqualByPlanAndPosition() {
        IAdPlan plan = new AdItemConfig.Plan("p", List.of());
        UnmodifiableConfigPoint fixed = new UnmodifiableConfigPoint(plan, 1, 2);
        MutableConfigPoint moving = new MutableConfigPoint(plan, new MutableAdPoint(1, 2));
        // Equality holds across both point classes in both directions, with equal hash codes, when
        // plan and position match.
        assertEquals(fixed, moving);
        assertEquals(moving, fixed);
        assertEquals(fixed.hashCode(), moving.hashCode());
        // A second Plan with the same name and levels is not equal, so the plans are compared as
        // objects, not by content.
        assertNotEquals(fixed, new UnmodifiableConfigPoint(new AdItemConfig.Plan("p", List.of()), 1, 2));
        moving.setPoint(0, 2);
        assertNotEquals(fixed, moving);
        UnmodifiableConfigPoint noPlan = new UnmodifiableConfigPoint(null, 1, 2);
        assertEquals(noPlan, noPlan);
        // With no plan, a point equals only itself, even against another point at the same
        // position.
        assertNotEquals(noPlan, new UnmodifiableConfigPoint(null, 1, 2));
        assertEquals("MutableConfigPoint(Plan(p),UnModifyConfigPoint(Plan(p),UnmodifiableAdPoint(0, 2)))", moving.toString());
    }
}
