/*
 * Checks that the two reporters write each event to the Android log as a "key json" line under
 * their own tag, and that the values passed in reach the JSON fields.
 */
package app.report;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {

    /**
     * Takes the newest message for the tag, checks that its text before the first space equals
     * key, and parses the rest as JSON; for example "end {...}" with key "end". A message with no
     * space makes indexOf return -1, and substring(0, -1) then throws.
     */
    private static JSONObject lastData(String tag, String key) throws Exception {
        String msg = ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
        assertEquals(key, msg.substring(0, msg.indexOf(' ')));
        return new JSONObject(msg.substring(msg.indexOf(' ') + 1));
    }

    @Test
    public void shumengReportsReachTheLogWithTheirFields() throws Exception {
        ShumengReporter.INSTANCE.reportEnd(true, 3, "sm1");
        JSONObject end = lastData("shumeng", "end");
        // The boolean true is logged as result 1.
        assertEquals(1, end.getInt("result"));
        assertEquals(3, end.getInt("times"));
        assertEquals("sm1", end.getString("shumeng_id"));
        ShumengReporter.INSTANCE.reportStart();
        // reportStart logs no data object, so its message is "start null"; it sits at index 1
        // because the end report came first under this tag.
        assertEquals("start null", ShadowLog.getLogsForTag("shumeng").get(1).msg);
    }

    @Test
    public void imeiReportReachesTheLogWithItsFields() throws Exception {
        ImeiReporter.reportPermission("allow", "8600", "splash");
        JSONObject data = lastData("permission", "imei");
        assertEquals("allow", data.getString("action"));
        assertEquals("8600", data.getString("imei"));
        assertEquals("splash", data.getString("source"));
    }
}
