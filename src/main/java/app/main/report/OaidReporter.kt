/*
 * Singleton BaseReporter named oaid that sends OAID diagnostics: a message as log, a message plus
 * the throwable's toString as error, and bare named events. MainApplication logs the received id,
 * or its absence, through log.
 */
package app.main.report

import app.base.utils.JsonUtils
import app.report.BaseReporter
import org.json.JSONObject

object OaidReporter : BaseReporter() {

    fun log(msg: String) {
        val data = JSONObject()
        JsonUtils.put(data, "msg", msg)
        reportWithData("log", data)
    }

    fun logError(msg: String, e: Throwable) {
        val data = JSONObject()
        JsonUtils.put(data, "msg", msg)
        JsonUtils.put(data, "error", e.toString())
        reportWithData("error", data)
    }

    fun reportEvent(event: String) {
        report(event)
    }

    /**
     * The OAID came after the timeout had already reported failure.
     */
    fun reportLateSuccess() {
        report("late_success")
    }

    override fun getName(): String {
        return "oaid"
    }
}
