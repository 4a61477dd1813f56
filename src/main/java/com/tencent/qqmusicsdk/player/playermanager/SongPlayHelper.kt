/*
 * Decides whether a song's URL may be played by a URL player as a backup. This is allowed only
 * when the URL's file name is neither MGG format nor encrypted, does not end in .tk, and the song
 * is not 360RA. A supported SwordProxy result replaces this check.
 */
package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.config.FileConfig
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.sdklog.SDKLog

object SongPlayHelper {

    @JvmStatic
    fun canUseUrlBackUp(songInfo: SongInfomation): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[94].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 67955)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // The file name is taken from songInfo.url, so the check applies to the remote file rather
        // than to any cache.
        val fileName = Util4File.getFileNameFromUrl(songInfo.url)
        val endsWith =
                if (!FileConfig.isMggFormat(fileName) && !EncryptFileUtil.isEncrypted(fileName)) {
                    !fileName!!.endsWith(".tk") && !songInfo.is360RA
                } else {
                    false
                }
        SDKLog.info("SongPlayHelper", "fileName: $fileName canUseUrlBackUp:$endsWith")
        return endsWith
    }

}
