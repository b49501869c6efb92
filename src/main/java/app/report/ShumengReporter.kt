/*
 * Reports the stages of a shumeng id request as events under the name shumeng, using BaseReporter.
 * Each method sends one fixed key, and the request_complete and end events carry JSON data.
 */
package app.report

import app.base.utils.JsonUtils
import org.json.JSONObject

object ShumengReporter : BaseReporter() {

    /**
     * 开始请求数盟id
     */
    fun reportStart() {
        report("start")
    }

    /**
     * 完成请求数盟id
     *
     * @param shumengId 数盟id
     */
    fun reportRequestComplete(shumengId: String) {
        val data = JSONObject()
        JsonUtils.put(data, "shumeng_id", shumengId)
        reportWithData("request_complete", data)
    }

    /**
     * 上报数盟id获取结果，成功或失败
     *
     * @param result    成功true，失败false
     * @param time      上报的times字段
     * @param shumengId 数盟id
     */
    fun reportEnd(result: Boolean, time: Int, shumengId: String) {
        val data = JSONObject()
        // The boolean is sent as a number: true becomes 1 and false becomes 0.
        JsonUtils.put(data, "result", if (result) 1 else 0)
        JsonUtils.put(data, "times", time)
        JsonUtils.put(data, "shumeng_id", shumengId)
        reportWithData("end", data)
    }

    /**
     * 上报request_id事件
     */
    fun reportRequestId() {
        report("request_id")
    }

    /**
     * Every key sent by this object is grouped under this name in LogUtils.logEvent.
     */
    override fun getName(): String {
        return "shumeng"
    }
}
