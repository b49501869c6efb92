/*
 * Runs the app end to end under Robolectric against the TestSupport server, fed the file named by
 * the start.config property or config.json. The test builds TestAdActivity, waits for the config
 * provider to report the config loaded, clicks request, waits for a splash_ad log entry, clicks
 * show, then drains the main looper and prints fl_test's view tree.
 */
package com.alvaza.app.main;

import static app.testing.TestSupport.await;
import static app.testing.TestSupport.logs;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.main.AppFactory;
import app.main.cloud.config.api.ConfigProvider;
import app.testing.TestSupport;

import com.pdxgame.cutedog.money.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start command (see README): the stand-in server, then the app under Robolectric, with a
 * user who taps Request, waits for the answer, taps Show, and reads what the screen then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        String base = TestSupport.startServer(System.getProperty("start.config", "config.json"));
        System.out.println("stand-in server at " + base);
        // Sends android.util.Log output to stdout beside the printed tree.
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() throws Exception {
        TestAdActivity activity = Robolectric.buildActivity(TestAdActivity.class).setup().get();
        ConfigProvider config = AppFactory.getInstance().createInstance(ConfigProvider.class);
        await(config::isConfigLoaded);
        activity.findViewById(R.id.bt_request).performClick();
        await(() -> !logs("splash_ad").isEmpty());
        activity.findViewById(R.id.bt_show).performClick();
        // images load on worker threads, then reach the views on the main thread
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of idling with a 20 ms sleep give the image threads about one second in
            // all.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("fl_test holds:");
        print(activity.findViewById(R.id.fl_test), "  ");
    }

    private static void print(View view, String indent) {
        // Each line holds the indent, the simple class name, quoted text for TextViews, the
        // drawable for ImageViews and (hidden) unless VISIBLE, e.g. Button "Install"; children are
        // indented two more spaces.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String image = view instanceof ImageView ? " drawable=" + ((ImageView) view).getDrawable() : "";
        System.out.println(indent + view.getClass().getSimpleName() + text + image
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
