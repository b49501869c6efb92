/*
 * Listener that OaidProvider notifies with a non-empty OAID or a failure.
 */
package app.oaid

interface OaidCallback {
    fun onSuccess(oaid: String)
    fun onFailure()
}
