package app.report

import app.base.utils.LogUtils
import org.json.JSONObject

abstract class BaseReporter {

    /**
     * Same as reportWithData with no payload. Every event is logged under the name from getName.
     */
    fun report(key2: String) {
        reportWithData(key2, null)
    }

    fun reportWithData(key2: String, data: JSONObject?) {
        LogUtils.logEvent(getName(), key2, data)
    }

    abstract fun getName(): String
}
