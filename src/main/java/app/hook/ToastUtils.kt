/*
 * Resource lookups and a toast helper, all using the Application from AppFactory; showToast
 * swallows any exception, so a toast that fails to show is silently skipped.
 */
@file:JvmName("ToastUtils")

package app.hook

import android.widget.Toast
import app.main.AppFactory

fun getColor2(resourceId: Int): Int {
    return AppFactory.getApplication().resources.getColor(resourceId)
}

fun getString2(resourceId: Int): String {
    return AppFactory.getApplication().resources.getString(resourceId)
}

fun String.showToast(duration: Int = Toast.LENGTH_SHORT) {
    try {
        Toast.makeText(AppFactory.getApplication(), this, duration).show()
    } catch (ignored: Exception) {
    }
}
