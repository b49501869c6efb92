/*
 * Manual test screen for one ad slot: it registers a listener that logs load results. One button
 * requests an ad under the key "splash_ad", and the other shows it in a container view. The same
 * key is the log tag, so log lines can be matched to that slot.
 */
package com.alvaza.app.main

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.common.base.utils.AppUtils
import com.pdxgame.cutedog.money.databinding.ActivityTestAdBinding
import sdk.mediation.core.ad.manager.api.IAdInfo
import sdk.mediation.core.ad.manager.impl.AbstractAdListener

class TestAdActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityTestAdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val key = "splash_ad"
        // Registered before either button can be tapped, so the outcome of the first request is
        // already logged.
        AppUtils.getAdManager().addListener(this, object :AbstractAdListener(){
            override fun onAdLoaded(adInfo: IAdInfo) {
                Log.i(key,"loaded:${adInfo.adKey}")
            }

            override fun onAdFailed(adInfo: IAdInfo) {
                Log.i(key,"failed:${adInfo.adKey}  ${adInfo.getErrorMsg()}")
            }
        })
        binding.btRequest.setOnClickListener {
            AppUtils.getAdManager().requestAd(key,"splash")
        }
        binding.btShow.setOnClickListener {
            AppUtils.getAdManager().showAd(key,binding.flTest)
        }

    }


}
