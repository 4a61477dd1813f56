/*
 * Loads the global advert configuration and applies it to the ad settings. fetchGlobalAdConfig
 * requests the config from GlobalRepository and posts the response into a LiveData that it gets
 * through getAdvertConfLiveData. applyAdvertConfig takes a response and pushes matching entries
 * into AmsLifeCycle and AdConfig. Each method first tests a bit in SwordSwitches.switches2; when
 * the bit is set and SwordProxy reports the call as supported, the method returns early or returns
 * the proxy's result.
 */
package com.tencent.qqmusiccar.v2.viewmodel.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.ad.ams.AdConfig
import com.tencent.qqmusiccar.ad.ams.AmsLifeCycle
import com.tencent.qqmusiccar.v2.data.global.GlobalRepository
import com.tencent.qqmusiccar.v2.model.global.GetAdvertConfRsp

class AppStarterViewModel : ViewModel() {
    private val advertConfLiveData = MutableLiveData<GetAdvertConfRsp>()

    fun fetchGlobalAdConfig() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[8].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 11272).isSupported) return
        GlobalRepository.fetchGlobalAdConfig {
            val lambdaSwitches = SwordSwitches.switches2
            if (lambdaSwitches != null && (lambdaSwitches[17].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(it, this, 11344).isSupported) return@fetchGlobalAdConfig
            // postValue hands the update to the main thread, so this works on whatever thread runs
            // the callback; going through the getter lets a proxied LiveData receive it.
            getAdvertConfLiveData().postValue(it)
        }
    }

    fun getAdvertConfLiveData(): MutableLiveData<GetAdvertConfRsp> {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[8].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11271)
            if (proxyOneArg.isSupported) return proxyOneArg.result as MutableLiveData<GetAdvertConfRsp>
        }
        return advertConfLiveData
    }

    fun applyAdvertConfig(it: GetAdvertConfRsp?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[9].toInt() and 1) > 0 && SwordProxy.proxyOneArg(it, this, 11273).isSupported) return
        // Null responses and nonzero codes change nothing; entries are applied in list order, so a
        // repeated name leaves the last value in effect.
        if (it != null && it.code == 0) {
            for (info in it.infos) {
                if (info.name == "global_config_openapp_advert") {
                    AmsLifeCycle.setAdAllowed(info.open)
                }
                if (info.name == "global_config_open_ms_ratelimit") {
                    AdConfig.setTimeoutMillis(info.setTime)
                }
            }
        }
    }
}
