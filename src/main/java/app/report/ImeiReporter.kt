@file:JvmName("ImeiReporter")

package app.report

import app.base.utils.JsonUtils
import app.base.utils.LogUtils
import org.json.JSONObject

/**
 * 上报imei权限日志，请注意上报imei是敏感数据
 *
 * @param action    用户的操作
 * @param imei      imei
 * @param source    上报imei的来源
 */
fun reportPermission(action: String, imei: String?, source: String) {
    // imei may be null and is passed to JsonUtils.put as given. It is logged under the permission
    // and imei keys.
    val data = JSONObject()
    JsonUtils.put(data, "action", action)
    JsonUtils.put(data, "imei", imei)
    JsonUtils.put(data, "source", source)
    LogUtils.logEvent("permission", "imei", data)
}
