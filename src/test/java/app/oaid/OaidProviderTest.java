/*
 * Runs the OAID service with a helper whose answer comes from the oaid.value property and can be
 * delayed by oaid.delay. Results reach registered callbacks through the main looper, so the tests
 * advance its clock to check timing. setUp first finishes the request made at app start, which
 * fails because no value is set. The tests then cover success and caching, an empty answer, and a
 * success after the 6-second timeout, which is still reported and asks for the config again.
 */
package app.oaid;

import static app.testing.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.base.utils.SystemInfo;
import app.main.AppFactory;
import app.testing.TestSupport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OaidProviderTest {
    private final List<String> results = new ArrayList<>();
    private OaidService service;

    @Before
    public void setUp() {
        // the app's start has asked for the OAID: with no OAID set, the helper's empty answer fails
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("oaid").contains("log {\"msg\":\"no oaid\"}"));
        // The second oaid entry is the library load error that follows the "no oaid" log.
        assertTrue(logs("oaid").get(1).startsWith("error {\"msg\":\"load library fail\""));
        service = AppFactory.getInstance().createInstance(OaidService.class);
        service.addListener(new OaidCallback() {
            @Override
            public void onSuccess(String oaid) {
                results.add(oaid);
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }
        });
    }

    @After
    public void clearSettings() {
        TestSupport.clearSettings();
    }

    @Test
    public void theHelpersAnswerIsSavedAndReported() {
        System.setProperty("oaid.value", "oaid-1");
        service.requestOaid();
        // The answer is delivered on the main looper, so nothing has arrived before it is idled.
        assertEquals(List.of(), results);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("oaid-1"), results);
        assertEquals("oaid-1", SystemInfo.getOaid());

        System.setProperty("oaid.value", "other");
        // After a success the saved value is reported again, synchronously and without idling,
        // even though the helper would now answer "other".
        service.requestOaid();
        assertEquals(List.of("oaid-1", "oaid-1"), results);
    }

    @Test
    public void anEmptyAnswerFailsAndStopsTheTimer() {
        service.requestOaid();
        // Thirty seconds is well past the timeout; a single failure shows that the empty answer
        // ended the request and its timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(List.of("failure"), results);
    }

    @Test
    public void aSuccessAfterTheTimeoutIsReportedLateAndAsksForConfigAgain() throws Exception {
        // The late success asks for the config again, so a server must be there to answer.
        TestSupport.startServer("config.json");
        System.setProperty("oaid.value", "late");
        System.setProperty("oaid.delay", "8000");
        service.requestOaid();
        // 5999 ms is just short of the timeout; the next 1 ms reaches 6000 ms and reports failure,
        // while the helper's 8000 ms delay is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5999));
        assertEquals(List.of(), results);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("failure"), results);
        assertTrue(logs("oaid").contains("timeout null"));
        // No config request has been made at the time of the timeout.
        assertEquals(List.of(), logs("UtilsLog"));
        // Two more seconds bring the total to 8000 ms; the helper answers, and the late value
        // follows the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("failure", "late"), results);
        assertTrue(logs("oaid").contains("late_success null"));
        assertEquals(List.of("requestConfigAsync"), logs("UtilsLog"));
    }
}
