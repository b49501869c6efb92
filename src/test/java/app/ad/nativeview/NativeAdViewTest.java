/*
 * Robolectric tests for three platforms' native ad views. setUp builds TestAdActivity and adds an
 * AdEvents listener to the shared MediationAdManager. show() registers a one-unit native plan for
 * key k, requests it, waits for the cache and shows it into fl_test; render() instead builds a
 * view straight from a hand-made AdBean. Tests check displayed texts, images fetched from the
 * server's main.png, visibility per ad mode, and the ordered event and ad log lists.
 */
package app.ad.nativeview;

import static app.testing.TestSupport.await;
import static app.testing.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import app.common.base.utils.AppUtils;
import app.testing.TestSupport;
import cm.mediation.china.bean.AdBean;
import cm.tt.cmmediationchina.R;
import com.alvaza.app.main.TestAdActivity;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import sdk.mediation.core.ad.manager.impl.MediationAdManager;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {
    /**
     * URL of main.png on the TestSupport server, used for every image in hand-built ads.
     */
    private static String image;
    private final TestSupport.AdEvents listener = new TestSupport.AdEvents();
    /**
     * The same list object as listener.events, so assertions see events as they are recorded.
     */
    private final List<String> events = listener.events;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        image = TestSupport.startServer("config.json") + "/files/images/main.png";
        // With the property cleared, Hooks.getConfigUrl returns an empty string; plans here come
        // from registerAds.
        System.clearProperty("app.config.url");
    }

    @AfterClass
    public static void clearSettings() {
        TestSupport.clearSettings();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestAdActivity.class).setup().get();
        // The one-argument addListener is not tied to the activity's lifecycle.
        AppUtils.getAdManager().addListener(listener);
    }

    private BaseNativeAdView show(String platform, String unitId) throws Exception {
        // Scene k maps to plan p, one level holding one native unit; with a single level,
        // loadLevel tracks it with AdLoader and schedules no timeout.
        TestSupport.registerAds("{\"scenes\":{\"k\":\"p\"},\"plans\":{\"p\":[[{\"id\":\"" + unitId
                + "\",\"type\":\"native\",\"platform\":\"" + platform + "\"}]]}}");
        MediationAdManager manager = AppUtils.getAdManager();
        manager.requestAd("k", null);
        // Waits for any cached ad of plan p; the cast below expects showAd to leave the ad view as
        // fl_test's first child.
        await(() -> manager.hasCache("k"));
        FrameLayout container = activity.findViewById(com.pdxgame.cutedog.money.R.id.fl_test);
        assertTrue(manager.showAd("k", container));
        return (BaseNativeAdView) container.getChildAt(0);
    }

    private BaseNativeAdView render(BaseNativeAdView view) {
        ((FrameLayout) activity.findViewById(com.pdxgame.cutedog.money.R.id.fl_test)).addView(view);
        view.renderAd();
        return view;
    }

    private static AdBean bean(Object ad) {
        // No plan unit and no listener; these beans bypass the manager, and the last test relies
        // on the null listener.
        return new AdBean(null, ad, "k", "r", false, null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void awaitImage(View view, int id) throws InterruptedException {
        await(() -> ((ImageView) view.findViewById(id)).getDrawable() != null);
    }

    private void click(View view, int id) {
        (id == 0 ? view : view.findViewById(id)).performClick();
        // Idling the main looper runs the work the click posted before the assertions; id 0 clicks
        // the ad view itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void groMoreDrawsItsAdAndReportsClickAndDislike() throws Exception {
        View view = show("tt_comb", "tt_native_1");
        assertTrue(view instanceof GroMoreNativeView);
        assertEquals("Native ad from tt_comb", text(view, R.id.tv_ad_title));
        assertEquals("Install", text(view, R.id.bt_creative));
        awaitImage(view, R.id.iv_main);
        click(view, R.id.tv_ad_title);
        click(view, R.id.iv_ad_dislike);
        // Title click then dislike: after loaded:k come impression, clicked and closed, and the
        // dislike adds exactly one close log naming tt_comb.
        assertEquals(List.of("loaded:k", "impression", "clicked", "closed"), events);
        assertEquals(List.of("close {\"platform\":\"tt_comb\"}"), logs("ad"));
    }

    @Test
    public void ksDrawsItsAdAndReportsShowClickAndDislike() throws Exception {
        View view = show("ks", "ks_native_1");
        assertEquals("Kuaishou app", text(view, R.id.app_title));
        assertEquals("Download", text(view, R.id.app_download_btn));
        awaitImage(view, R.id.ad_image);
        click(view, 0);
        click(view, R.id.ad_dislike);
        assertEquals(List.of("loaded:k", "impression", "clicked", "closed"), events);
        assertEquals(List.of("close {\"platform\":\"ks\"}"), logs("ad"));
    }

    @Test
    public void mintegralDrawsItsCampaignAndReleasesOnClose() throws Exception {
        View view = show("mintegral", "mb_native_1");
        assertEquals("Native ad from mintegral", text(view, R.id.tv_native_ad_title));
        assertEquals("Play now", text(view, R.id.tv_native_creative));
        View adChoice = view.findViewById(R.id.mbridge_mediaview_adchoice);
        assertEquals(40, adChoice.getLayoutParams().width);
        assertEquals(20, adChoice.getLayoutParams().height);
        awaitImage(view, R.id.iv_native_icon);
        click(view, 0);
        click(view, R.id.iv_close);
        // A click after iv_close adds no second clicked event, and the close leaves the media view
        // empty.
        click(view, 0);
        assertEquals(List.of("loaded:k", "impression", "clicked", "closed"), events);
        assertEquals(0, ((FrameLayout) view.findViewById(R.id.mbridge_mediaview)).getChildCount());
    }

    @Test
    public void groMoreImageModesAndInteractionTypes() throws Exception {
        // Each row is image mode, interaction type, button text, and expected button text with
        // null for hidden. Mode 4 shows the three-image group, modes 5 and 15 the video frame, and
        // iv_main stays hidden in every row; e.g. {15, 3, "Go", "Go"} shows the video frame and a
        // Go button, while {9, 7, "x", null} shows neither group nor video and hides the button.
        Object[][] cases = {{4, 5, "", "立即拨打"}, {5, 2, "", "查看详情"}, {15, 3, "Go", "Go"}, {9, 7, "x", null}};
        for (Object[] c : cases) {
            View view = render(new GroMoreNativeView(activity, bean(new GMNativeAd("t", null,
                    List.of(image, image, image), (int) c[0], (int) c[1], (String) c[2], () -> { })), null));
            assertEquals(c[0].equals(4), view.findViewById(R.id.ll_group).getVisibility() == View.VISIBLE);
            assertEquals(c[0].equals(5) || c[0].equals(15), view.findViewById(R.id.fl_video).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, view.findViewById(R.id.iv_main).getVisibility());
            View button = view.findViewById(R.id.bt_creative);
            assertEquals(c[3] == null ? View.GONE : View.VISIBLE, button.getVisibility());
            if (c[3] != null) {
                assertEquals(c[3], text(view, R.id.bt_creative));
            }
            if (c[0].equals(4)) {
                awaitImage(view, R.id.iv_group_0);
                awaitImage(view, R.id.iv_group_2);
            }
        }
    }

    @Test
    public void ksMaterialAndInteractionTypes() throws Exception {
        // First argument 3 with three images whose middle one has a null URL: only the left and
        // right images get drawables, the description fills app_title and app_icon is hidden.
        View images = render(new KsNativeView(activity, bean(new KsNativeAd(3,
                List.of(new KsImage(image), new KsImage(null), new KsImage(image)), 2, "app", "desc", "go", "")), null));
        assertEquals("desc", text(images, R.id.app_title));
        assertEquals("go", text(images, R.id.app_download_btn));
        awaitImage(images, R.id.ad_image_left);
        awaitImage(images, R.id.ad_image_right);
        assertNull(((ImageView) images.findViewById(R.id.ad_image_mid)).getDrawable());
        assertEquals(View.GONE, images.findViewById(R.id.app_icon).getVisibility());

        // First argument 1 with no images puts the description in a TextView inside
        // video_container and leaves app_title empty; with third argument 0 the button reads
        // Details instead of go.
        View video = render(new KsNativeView(activity, bean(new KsNativeAd(1, List.of(), 0, "app", "clip", "go", "")), null));
        assertEquals("clip", ((TextView) ((FrameLayout) video.findViewById(R.id.video_container)).getChildAt(0)).getText());
        assertEquals("", text(video, R.id.app_title));
        assertEquals("Details", text(video, R.id.app_download_btn));
    }

    @Test
    public void anotherPlatformsAdLeavesTheViewEmptyAndCloseWorksWithoutListener() {
        GMNativeAd gmAd = new GMNativeAd("t", null, List.of(), 0, 0, "", () -> { });
        KsNativeAd ksAd = new KsNativeAd(0, List.of(), 0, "a", "d", "g", "");
        // A view handed another platform's ad object adds no children.
        assertEquals(0, render(new GroMoreNativeView(activity, bean(ksAd), null)).getChildCount());
        assertEquals(0, render(new KsNativeView(activity, bean(gmAd), null)).getChildCount());
        assertEquals(0, render(new MintegralNativeView(activity, bean(gmAd), null)).getChildCount());

        BaseNativeAdView view = render(new GroMoreNativeView(activity, bean(gmAd), null));
        // Closing works with a null bean listener: the close is still logged, and since this ad
        // never went through the manager no events are recorded.
        click(view, R.id.iv_ad_dislike);
        assertEquals(List.of("close {\"platform\":\"tt_comb\"}"), logs("ad"));
        assertEquals(List.of(), events);
    }
}
