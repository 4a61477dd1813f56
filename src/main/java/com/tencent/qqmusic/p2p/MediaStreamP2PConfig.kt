/*
 * Supplies the values the P2P downloader is set up with: an app id, init parameters copied from
 * the player module's TP2PInitParam, the data directory used as the init tag, and a lazily created
 * cache directory. Each getter first checks one SwordSwitches bit, and when the SwordProxy result
 * is supported it returns that result in place of its own body.
 */
package com.tencent.qqmusic.p2p

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.model.TP2PInitParam
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

object MediaStreamP2PConfig {

    fun getAppId(): Int {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[223].toInt().shr(3).and(1) > 0) {
            val proxyOne =
                SwordProxy.proxyOneArg(null, this, 46588) as SwordProxyResult
            if (proxyOne.isSupported) {
                return proxyOne.result as Int
            }
        }
        // Default app id; the cacheDir getter also uses it to build the cache path.
        return 5810303
    }

    fun getInitTag(): String {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[223].toInt().shr(7).and(1) > 0) {
            val proxyOne =
                SwordProxy.proxyOneArg(null, this, 46592) as SwordProxyResult
            if (proxyOne.isSupported) {
                return proxyOne.result as String
            }
        }
        // Builds a full QMP2PInitParam just to read its dataDir, which MediaStreamP2PHelper passes
        // to setCacheDir.
        return getInitParam().dataDir
    }

    /** The P2P config JSON of the player module, the config [getInitParam] passes on. */
    fun getConfigJson(): String = Global.getPlayerModuleApi().getTP2PInitParam().config

    fun getInitParam(): QMP2PInitParam {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[224].toInt().and(1) > 0) {
            val proxyOne =
                SwordProxy.proxyOneArg(null, this, 46593) as SwordProxyResult
            if (proxyOne.isSupported) {
                return proxyOne.result as QMP2PInitParam
            }
        }
        val initParam: TP2PInitParam  = Global.getPlayerModuleApi().getTP2PInitParam()
        // Appends ".3" to the player's app version, so "12.1" becomes "12.1.3"; the other fields
        // pass through in the same order.
        return  QMP2PInitParam(
            initParam.platform,
            "${initParam.appVersion}.3",
            initParam.guid,
            initParam.dataDir,
            initParam.config
        )
    }

    var cacheDir = ""
        private set(value){
            field = value
        }
        get(){
            val swordSwitches = SwordSwitches.switches5
            if (swordSwitches != null && swordSwitches[223].toInt().shr(4)
                    .and(1) > 0
            ) {
                val proxyOne =
                    SwordProxy.proxyOneArg(null, this, 46589) as SwordProxyResult
                if (proxyOne.isSupported) {
                    return proxyOne.result as String
                }
            }
            // The path is computed on first read only: an empty field triggers
            // P2PUtils.getCachePath(getAppId()) and creation of the directory, and later reads
            // return the stored path. The mkdirs result is not checked.
            if (field.isEmpty()) {
                field = P2PUtils.getCachePath(getAppId())
                val tmpFile = File(field)
                if (!tmpFile.exists()) {
                    tmpFile.mkdirs()
                }
            }
            return field
        }

    private var tmpDir = ""

    private var rootDir = ""

}
