/*
 * Loads the msaoaidsec native library and obtains an OAID, which it passes to registered
 * OaidCallback listeners through CMObserver. requestOaid answers at once from an OAID already
 * stored in SystemInfo. Otherwise it starts a timer and asks OaidHelper. If the timer fires first,
 * listeners get onFailure. A result that arrives later is still stored, reported as late and
 * followed by a config request of type 7, and listeners then also get onSuccess.
 */
package app.oaid

import app.base.utils.SystemInfo
import app.lib.core.api.ITimer
import app.main.AppFactory
import app.main.cloud.config.api.ConfigProvider
import app.main.report.OaidReporter
import cm.lib.core.im.CMObserver

class OaidProvider : CMObserver<OaidCallback>(), OaidService {

    /**
     * Error is caught as well because System.loadLibrary signals a missing library with
     * UnsatisfiedLinkError, which is not an Exception.
     */
    override fun init() {
        OaidReporter.log("load library start")
        try {
            System.loadLibrary("msaoaidsec")
            OaidReporter.log("load library success")
        } catch (e: Exception) {
            OaidReporter.logError("load library fail", e)
        } catch (e: Error) {
            OaidReporter.logError("load library fail", e)
        }
    }

    /**
     * 已保存OAID时直接回调成功；否则发起请求，超时后先回调失败
     */
    override fun requestOaid() {
        try {
            SystemInfo.getOaid()?.let { oaid ->
                if (oaid.isNotEmpty()) {
                    notifyListener { it.onSuccess(oaid) }
                    return
                }
            }
            val timeout = AppFactory.getInstance().createInstance(ConfigProvider::class.java).getOaidTimeout()
            // Both callbacks capture this flag; the timer sets it so that a result arriving after
            // the timeout is recognised as late.
            var timeoutFlag = false
            val timer = AppFactory.getInstance().createInstance(ITimer::class.java)
            OaidReporter.log("start timer")
            // The timer waits one second longer than the configured timeout, for example 4000 ms
            // for a timeout of 3000.
            timer.start(timeout + 1000, 0) {
                timeoutFlag = true
                OaidReporter.reportEvent("timeout")
                notifyListener { it.onFailure() }
            }
            OaidReporter.log("call demo helper")
            OaidHelper().fetchOaid(AppFactory.getApplication()) { oaid ->
                timer.stop()
                if (oaid.isNullOrEmpty()) {
                    postNotifyListener { it.onFailure() }
                } else {
                    SystemInfo.setOaid(oaid)
                    if (timeoutFlag) {
                        OaidReporter.reportLateSuccess()
                        AppFactory.getInstance().createInstance(ConfigProvider::class.java).requestConfigWithType(7)
                    }
                    postNotifyListener { it.onSuccess(oaid) }
                }
            }
        } catch (e: Error) {
            OaidReporter.logError("request oaid fail", e)
            e.printStackTrace()
        } catch (e: Exception) {
            OaidReporter.logError("request oaid fail", e)
            e.printStackTrace()
        }
    }
}
