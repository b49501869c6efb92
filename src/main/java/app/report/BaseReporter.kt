/*
 * Base for event reporters: every event is logged through LogUtils.logEvent under the subclass's
 * getName(), with optional JSON data.
 */
package app.report

import app.base.utils.LogUtils
import org.json.JSONObject

abstract class BaseReporter {

    fun report(key: String) {
        reportWithData(key, null)
    }

    fun reportWithData(key: String, data: JSONObject?) {
        LogUtils.logEvent(getName(), key, data)
    }

    abstract fun getName(): String
}
