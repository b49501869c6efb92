/*
 * Replaces the IActivityManager instance cached inside the platform's Singleton with a dynamic
 * proxy that forwards calls to the original, on API 24 to 28 only. installHook first finds the
 * Singleton object. On API 24 and 25 it comes from a static field of ActivityManagerNative, and on
 * 26 to 28 from one of ActivityManager; either way the field is matched by type, not by name. It
 * then reads the Singleton's mInstance, wraps it in ActivityManagerHandler and writes the proxy
 * back, so later calls through that Singleton pass through the handler. Reflection failures are
 * caught and logged only in debug builds.
 */
package app.hook

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.os.Build
import android.util.Log
import app.main.AppConfig
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

object HookInstaller {

    /**
     * Returns the value of the first static field declared in ActivityManager whose declared type
     * equals type exactly, or null if there is none; field.get(null) only works for static fields.
     */
    fun findSingletonByType(type: Class<*>): Any? {
        var obj: Any? = null
        for (field in ActivityManager::class.java.declaredFields) {
            if (field.type == type) {
                field.isAccessible = true
                obj = field.get(null)
                break
            }
        }
        if (obj == null && AppConfig.isDebug) {
            Log.w(TAG, "Not found IActivityManager singleton field " +  "in class ActivityManager.")
        }
        return obj
    }

    /**
     * Performs the same type-based search over ActivityManagerNative, which is loaded by name, so
     * Class.forName throws where that class is absent; installHook calls this only on API 25 and
     * below, inside its try block.
     */
    @SuppressLint("PrivateApi")
    fun findActivityManagerNativeField(type: Class<*>): Any? {
        var obj: Any? = null
        val amnCls = Class.forName("android.app.ActivityManagerNative")
        for (field in amnCls.declaredFields) {
            if (field.type == type) {
                field.isAccessible = true
                obj = field.get(null)
                break
            }
        }
        if (obj == null && AppConfig.isDebug) {
            Log.w(TAG, "Not found IActivityManager singleton field " +
                    "in class ActivityManagerNative.")
        }
        return obj
    }

    @SuppressLint("PrivateApi")
    fun installHook() {
        val sdk = Build.VERSION.SDK_INT
        // Outside API 24 to 28 nothing is touched, so the field layout the lookups below expect is
        // only assumed on those versions.
        if ((sdk < Build.VERSION_CODES.N) || (sdk > Build.VERSION_CODES.P)) {
            // 仅处理 API 24~28
            return
        }
        try {
            val singletonCls = Class.forName("android.util.Singleton")
            // Example: on API 25 (N_MR1) the Singleton is looked up in ActivityManagerNative, and
            // on API 26 in ActivityManager.
            val singleton = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)
                findActivityManagerNativeField(singletonCls) else findSingletonByType(singletonCls)
            if (singleton == null) {
                return
            }
            val instanceField = singletonCls.getDeclaredField("mInstance")
            instanceField.isAccessible = true
            val origObj = instanceField[singleton]
            // If mInstance is null there is nothing to wrap, so the method returns without
            // installing the proxy.
            if (origObj == null) {
                if (AppConfig.isDebug) {
                    Log.w(TAG,
                            "Not found IActivityManager instance.")
                }
                return
            }
            val handler = ActivityManagerHandler(origObj)
            val iamCls = Class.forName("android.app.IActivityManager")
            // The proxy implements only IActivityManager and is defined in that interface's class
            // loader.
            val proxyIAM = Proxy.newProxyInstance(
                    iamCls.classLoader, arrayOf<Class<*>>(iamCls), handler)
            // From here on, code that reads the instance from this Singleton gets the proxy
            // instead of the original object.
            instanceField[singleton] = proxyIAM
            if (AppConfig.isDebug) {
                Log.i(TAG, " hook success.")
            }
        } catch (e: Throwable) {
            if (AppConfig.isDebug) {
                Log.w(TAG, " hook fail: $e")
            }
        }
    }

    /**
     * Forwards every call to target. For reportSizeConfigurations, any exception from the call is
     * logged in debug builds and swallowed, and null is returned instead of being thrown to the
     * caller.
     */
    class ActivityManagerHandler(val target: Any) : InvocationHandler {
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
            if (method.name == "reportSizeConfigurations") {
                return try {
                    if (AppConfig.isDebug) {
                        Log.w(TAG, "reportSizeConfigurations invoke execute ")
                    }
                    // args is null for methods without parameters, so an empty array is spread
                    // instead.
                    method.invoke(target, *(args ?: emptyArray()))
                } catch (e: Exception) {
                    if (AppConfig.isDebug) {
                        Log.w(TAG, "reportSizeConfigurations exception: ${e.message}")
                    }
                    null
                }

            }
            return method.invoke(target, *(args ?: emptyArray()))
        }
    }

    private const val TAG = "IActivityManagerHook"
}
