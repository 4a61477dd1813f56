/*
 * Holds two per-rate thresholds, a buffer time in seconds and a minimum average download speed in
 * KB/s, read by Gson from the JSON keys in @SerializedName and left at 0 when a key is absent. The
 * private fields have no setters here. Each getter returns its field unless the matching
 * SwordSwitches.switches7 bit is set and SwordProxy supplies the value.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SongRateSetting {
    /**
     * 保留前缓冲时长
     */
    @SerializedName("bufferTimeSecond")
    private var _bufferTimeSecond = 0;

    /**
     * 下载最小平均速度KB/S
     */
    @SerializedName("downloadAvgSpeedKB")
    private var _downloadAvgSpeedKB = 0;

    fun getBufferTimeSecond(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[183].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68672);
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return _bufferTimeSecond;
    }


    fun getDownloadAvgSpeedKB(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[184].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68674);
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return _downloadAvgSpeedKB;
    }

}
