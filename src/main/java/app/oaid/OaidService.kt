/*
 * Manager contract whose observers receive OaidCallback results from requestOaid.
 */
package app.oaid

import app.lib.core.api.IManager
import app.lib.core.api.IObservable

interface OaidService : IManager, IObservable<OaidCallback> {
    fun init()
    fun requestOaid()
}
