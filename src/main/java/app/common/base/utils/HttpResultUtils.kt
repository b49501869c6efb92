package app.common.base.utils

import app.base.core.intf.ConfigResponse
import app.base.utils.JsonUtils
import app.base.utils.LogUtils
import com.model.base.bean.BaseBean
import org.json.JSONObject

object HttpResultUtils {

    /**
     * The body of a successful response, or empty.
     */
    fun getResponseString(response: ConfigResponse?): String {
        val buffer = response?.buffer
        return if (response != null && response.isSuccess && buffer != null) String(buffer) else ""
    }

    fun handleSuccess(data: BaseBean<*>?, api_callback: () -> Unit) {
        if (data != null && data.isSuccess()) {
            api_callback()
        }
    }

    /**
     * Reports a missing answer, a failure code or a success without data.
     */
    fun handleError(data: BaseBean<*>?) {
        if (data?.data == null || !data.isSuccess()) {
            val log = JSONObject()
            JsonUtils.put(log, "code", data?.code ?: -1)
            JsonUtils.put(log, "msg", data?.msg ?: "no answer")
            LogUtils.logEvent("api", "error", log)
        }
    }
}
