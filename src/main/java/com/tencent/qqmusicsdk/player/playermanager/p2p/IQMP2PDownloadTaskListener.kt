/*
 * Defines the callbacks a P2P download task reports to: progress counts, completion, and a report
 * carrying an error code and two speeds. It also has offset getters whose default bodies return 0
 * unless the SwordProxy gate supplies a value.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONException

interface IQMP2PDownloadTaskListener {
    /**
     * Implementers that don't override this return 0.
     */
    fun getStartOffset(): Long {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[157].toInt() shr 6 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(this, null, 68463);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Long;
            }
        }
        return 0;
    }

    fun getEndOffset(): Long {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[157].toInt() shr 7 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(this, null, 68464);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Long;
            }
        }
        return 0;
    }


    fun onProgress(totalSize: Int, downloadSize: Int)

    fun onFinish()

    /**
     * Declared to throw JSONException, so Java callers must handle or declare it.
     */
    @Throws(JSONException::class)
    fun onReport(errorCode: Int, netSpeed: Long, downloadSpeed: Long)
}
