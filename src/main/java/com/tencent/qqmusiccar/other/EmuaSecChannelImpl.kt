/*
 * Gives the fingerprint library the host name and path of its channel, with the host chosen by
 * CgiUtil.getHostType. Either method can be overridden through getSwordProxy.
 */
package com.tencent.qqmusiccar.other

import com.tencent.qqmusiccommon.appconfig.CgiUtil
import com.tencent.tme.security.finerprint.TMESecChannel

class EmuaSecChannelImpl : TMESecChannel {
    override fun getName(): String {
        val proxyResult = getSwordProxy(512, 1, 4098)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            // Host type 0 picks the first host; any other value picks the second.
            if (CgiUtil.getHostType() == 0) {
                "api.service.example"
            } else {
                "backup.service.example"
            }
        }
    }

    override fun path(): String {
        val proxyResult = getSwordProxy(512, 2, 4099)
        return if (proxyResult != null && proxyResult.isSupported) {
            // The same path is used for both hosts chosen in getName().
            proxyResult.result as String
        } else {
            "/cgi-bin/musicu.fcg"
        }
    }
}
