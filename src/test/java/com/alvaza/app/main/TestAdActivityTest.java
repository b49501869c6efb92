/*
 * Opens TestAdActivity with one splash unit registered for the splash_ad scene, then clicks its
 * request and show buttons. The inventory file decides whether that unit has an ad, and results
 * are read from the splash_ad log tag and from the children of the test container.
 */
package com.alvaza.app.main;

import static app.testing.TestSupport.await;
import static app.testing.TestSupport.logs;
import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.testing.TestSupport;

import com.pdxgame.cutedog.money.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestAdActivityTest {

    /**
     * %s takes one unit's JSON: scene splash_ad maps to plan p, whose only level holds that unit.
     */
    private static final String ADS = "{\"scenes\":{\"splash_ad\":\"p\"},\"plans\":{\"p\":[[%s]]}}";

    private TestAdActivity open(String unitId) throws Exception {
        // Both settings are made before the activity is built, so its ad requests see the
        // inventory and the registered plan.
        TestSupport.useInventoryFile();
        TestSupport.registerAds(String.format(ADS,
                "{\"id\":\"" + unitId + "\",\"type\":\"splash\",\"platform\":\"tt_comb\",\"report_key\":\"ad_splash\"}"));
        return Robolectric.buildActivity(TestAdActivity.class).setup().get();
    }

    @Test
    public void requestLoadsTheSplashAdAndShowPutsItIntoTheContainer() throws Exception {
        TestAdActivity activity = open("tt_splash_1");
        activity.findViewById(R.id.bt_request).performClick();
        // The load finishes off the main thread; await runs the looper until the log line appears.
        await(() -> logs("splash_ad").contains("loaded:splash_ad"));

        activity.findViewById(R.id.bt_show).performClick();
        FrameLayout container = activity.findViewById(R.id.fl_test);
        assertEquals(1, container.getChildCount());
        // The shown ad view is a LinearLayout whose first child is the title TextView.
        TextView title = (TextView) ((LinearLayout) container.getChildAt(0)).getChildAt(0);
        assertEquals("Splash ad from tt_comb", title.getText().toString());
    }

    @Test
    public void aFailedRequestIsLoggedWithItsMessage() throws Exception {
        TestAdActivity activity = open("unknown_unit");
        activity.findViewById(R.id.bt_request).performClick();
        await(() -> logs("splash_ad").contains("failed:splash_ad  no ad for unknown_unit"));

        activity.findViewById(R.id.bt_show).performClick();
        // A failed load leaves nothing to show, so the container stays empty.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.fl_test)).getChildCount());
    }
}
