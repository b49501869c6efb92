/*
 * Starts the app in two phases. attachBaseContext gives AppFactory the application, sets the debug
 * flag from FLAG_DEBUGGABLE and installs hooks before any component runs; onCreate registers three
 * platforms with the ad manager, initialises MMKV, loads the stored config and then asks for a
 * non-forced refresh, and finally starts an OAID request whose outcome is logged.
 */
package com.alvaza.app.main

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import app.common.base.utils.AppUtils
import app.hook.HookInstaller
import app.main.AppConfig
import app.main.AppFactory
import app.main.cloud.config.api.ConfigProvider
import app.main.report.OaidReporter
import app.oaid.OaidCallback
import app.oaid.OaidService
import com.tencent.mmkv.MMKV
import standin.StandInAdPlatform

/**
 * The app's start.
 */
class MainApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AppFactory.init(this)
        AppConfig.isDebug = base.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        HookInstaller.installHook()
    }

    override fun onCreate() {
        super.onCreate()
        // the ad platforms: stand-ins for the SDK adapters
        for (platform in arrayOf("tt_comb", "ks", "mintegral")) {
            // The manager finds platforms by getPlatformName(); plan units naming a platform that
            // is not registered are skipped when a level loads.
            AppUtils.getAdManager().addPlatform(StandInAdPlatform(platform))
        }
        MMKV.initialize(this)
        val config = AppFactory.getInstance().createInstance(ConfigProvider::class.java)
        config.loadConfigFromFile()
        config.requestConfigRefresh(false)
        val oaidService = AppFactory.getInstance().createInstance(OaidService::class.java)
        oaidService.addListener(object : OaidCallback {
            override fun onSuccess(oaid: String) = OaidReporter.log("oaid: $oaid")
            override fun onFailure() = OaidReporter.log("no oaid")
        })
        oaidService.init()
        oaidService.requestOaid()
    }
}
