/*
 * Turns one batched CGI response into two free-listen configuration objects: the car service's
 * FreeModeConfigResponse and the main site's GetFreeModeConfigRsp. parse finds each module item by
 * its joined module-and-method key and deserializes its JSON. It stores either the result or an
 * empty placeholder marked with code -100 in the private backing fields, which the public
 * properties then read or replace. Both stay null until parse runs, and each parse that is not
 * handed to the proxy replaces both. Each accessor and parse first checks a bit in
 * SwordSwitches.switches2; when the bit is set and SwordProxy reports the call as supported, the
 * proxy's result is used and the normal body is skipped.
 */
package com.tencent.qqmusiccar.v2.model.freelisten

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseMultiRepo
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.util.GsonHelper

class FreeModeConfigResponseWrapper : QQMusicCarBaseMultiRepo() {
    /**
     * Backing store for mQQMusicCarFreeModeConfig. parse writes it directly, so a value from parse
     * never goes through the property setter or its proxy check.
     */
    private var mQQMusicCarFreeModeConfigValue: FreeModeConfigResponse? = null
    private var mMainSiteFreeModeConfigValue: GetFreeModeConfigRsp? = null

    /**
     * Gives the car-side config, which is null before the first parse unless the proxy answers.
     */
    var mQQMusicCarFreeModeConfig: FreeModeConfigResponse?
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 5 of switches2[1240] gates the proxy; when switches2 is null, the getter falls
            // through to the stored field.
            if (switches2 != null && (switches2[1240].toInt() shr 5 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 21126)
                if (proxy.isSupported) {
                    return proxy.result as FreeModeConfigResponse?
                }
            }
            return mQQMusicCarFreeModeConfigValue
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1240].toInt() shr 6 and 1) > 0) {
                val proxy =
                    com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(
                        value,
                        this,
                        21127
                    )
                if (proxy.isSupported) {
                    return
                }
            }
            mQQMusicCarFreeModeConfigValue = value
        }

    /**
     * Main-site counterpart of mQQMusicCarFreeModeConfig, gated by other bits of the same switch
     * array; the setter's bit is in entry 1241.
     */
    var mMainSiteFreeModeConfig: GetFreeModeConfigRsp?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1240].toInt() shr 7 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 21128)
                if (proxy.isSupported) {
                    return proxy.result as GetFreeModeConfigRsp?
                }
            }
            return mMainSiteFreeModeConfigValue
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1241].toInt() and 1) > 0) {
                val proxy =
                    com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(
                        value,
                        this,
                        21129
                    )
                if (proxy.isSupported) {
                    return
                }
            }
            mMainSiteFreeModeConfigValue = value
        }

    /**
     * Fills both configs from one response. The two lookups are independent, so a missing car item
     * does not stop the main-site item from being parsed.
     */
    override fun parse(resp: ModuleResp) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1241].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(resp, this, 21130).isSupported
        ) return
        val freeModeConfig = resp.run {
            val module = ModuleRequestHelper.joinModuleAndMethod(
                "music.qqmusicCar.AdvertConfSvr",
                "GetFreeModeConf"
            )
            // items is keyed by the joined module-and-method string. A missing key leaves
            // jsonObject null, and a null result from safeFromJsonElement takes the fallback
            // branch below.
            val moduleItem = items[module]
            val jsonObject = moduleItem?.jsonData
            GsonHelper.safeFromJsonElement<FreeModeConfigResponse>(
                jsonObject,
                FreeModeConfigResponse::class.java
            )
        }
        // 若为null则生成一个假的对象
        mQQMusicCarFreeModeConfigValue = if (freeModeConfig != null) {
            MLog.i(TAG, "parse QQMusicCarFreeModeConfig success")
            // Marks the parsed object as a success with code 0, the module and method it came
            // from, and an elapsedRealtime timestamp, which counts from boot rather than
            // wall-clock time.
            freeModeConfig.customCode = 0
            freeModeConfig.customErrorMsg = "success"
            freeModeConfig.module = "music.qqmusicCar.AdvertConfSvr"
            freeModeConfig.method = "GetFreeModeConf"
            freeModeConfig.customTimestamp = SystemClock.elapsedRealtime()
            freeModeConfig
        } else {
            QQMusicCarCGIRequestRepo.run {
                val data = "{}"
                val parse = GsonHelper.parseString(data, FreeModeConfigResponse::class.java)
                // A reader tells this placeholder from a real reply by customCode -100 and the
                // blank module and method, not by checking for null.
                parse.customCode = -100
                parse.customErrorMsg = "null data"
                parse.customTimestamp = SystemClock.elapsedRealtime()
                parse.module = ""
                parse.method = ""
                return@run parse
            }
        }
        val mainSiteModeConfigJsonObject = resp.run {
            val module = ModuleRequestHelper.joinModuleAndMethod(
                "music.stream.TaskFreeListen",
                "GetFreeModeConfig"
            )
            val moduleItem = items[module]
            moduleItem?.jsonData
        }
        // Logs the raw main-site JSON before it is deserialized, including when it is null.
        MLog.i(TAG, "parse mainSiteModeConfigJsonObject = $mainSiteModeConfigJsonObject")
        val mainSiteFreeModeConfigResponse = GsonHelper.safeFromJsonElement(
            mainSiteModeConfigJsonObject,
            GetFreeModeConfigRsp::class.java
        )
        // Uses the same success stamping and -100 fallback as the car config, with the main-site
        // module and method names.
        mMainSiteFreeModeConfigValue = if (mainSiteFreeModeConfigResponse != null) {
            MLog.i(TAG, "parse MainSiteFreeModeConfig success")
            mainSiteFreeModeConfigResponse.customCode = 0
            mainSiteFreeModeConfigResponse.customErrorMsg = "success"
            mainSiteFreeModeConfigResponse.module = "music.stream.TaskFreeListen"
            mainSiteFreeModeConfigResponse.method = "GetFreeModeConfig"
            mainSiteFreeModeConfigResponse.customTimestamp = SystemClock.elapsedRealtime()
            mainSiteFreeModeConfigResponse
        } else {
            QQMusicCarCGIRequestRepo.run {
                val data = "{}"
                val parse = GsonHelper.parseString(data, GetFreeModeConfigRsp::class.java)
                parse.customCode = -100
                parse.customErrorMsg = "null data"
                parse.customTimestamp = SystemClock.elapsedRealtime()
                parse.module = ""
                parse.method = ""
                return@run parse
            }
        }
    }

    companion object {
        private const val TAG = "FreeModeConfigResponseWrapper"
    }
}
