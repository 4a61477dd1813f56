/*
 * Keeps one String value per song, keyed by the song's key, and carries it between processes
 * through a Parcel. getInstance returns the plugin registered in SongManager. writeToParcel sends
 * a song's value, and readFromParcel stores the received string under that song's id through
 * setKeyValue, which refuses null or empty strings. Every method first tests one bit of a
 * SwordSwitches byte; when the bit is set and SwordProxy reports the call supported, the proxy's
 * outcome is used instead of the method's own body.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare

import android.os.Parcel
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SongManager
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.ProcessSharePlugin

/**
 * Passes an empty string to the base as its default value and hands the lock strategy straight to
 * ProcessSharePlugin.
 */
class QuickMediaPlugin public constructor(lockStrategy: SegmentLock.LockStrategy<Long>) :
    ProcessSharePlugin<String>("", lockStrategy) {

    companion object {
        fun getInstance(): QuickMediaPlugin {
            val switches1 = SwordSwitches.switches1
            // The test takes bit 4 of the byte. A byte of 0x10 gives (0x10 shr 4) and 1 = 1, so
            // the proxy is consulted. With a null array, the SongManager lookup runs directly.
            if (switches1 != null && ((switches1[283].toInt() shr 4) and 1) > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2269)
                if (proxyResult.isSupported) {
                    return proxyResult.result as QuickMediaPlugin
                }
            }
            return SongManager.getInstance().getPlugin(
                QuickMediaPlugin::class.java)
        }
    }

    override fun writeToParcel(parcel: Parcel, songInfo: SongInfo?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[284].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(parcel, songInfo), this, 2274).isSupported) {
            return;
        }
        // readFromParcel reads exactly one string back, so these two methods must stay in step on
        // what they write.
        parcel.writeString(get(songInfo))
    }

    override fun readFromParcel(parcel: Parcel, songInfo: SongInfo) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[284].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(parcel, songInfo), this, 2273).isSupported) {
            return;
        }
        // A null or empty string from the parcel is dropped by setKeyValue, so any value already
        // stored for the song stays as it is.
        setKeyValue(getSongId(songInfo), parcel.readString())
    }

    override fun getSongId(songInfo: SongInfo): Long {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[283].toInt() shr 5) and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(songInfo, this, 2270)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        return songInfo.getKey()
    }

    override fun setKeyValue(songId: Long?, value: String?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[283].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songId, value), this, 2271).isSupported) {
            return;
        }
        // 不写入空值
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Overwriting is allowed but traced. If "a" is stored and "b" arrives, the call stack is
        // logged and then "b" is stored. Nothing is logged if no non-empty value is stored yet or
        // the same value arrives again.
        if (value != null && value != getKeyValue(songId) && !TextUtils.isEmpty(getKeyValue(songId))) {
            MLog.i("QuickMediaPlugin", "warning in plugin " + QQMusicUEConfig.callStack())
        }
        super.setKeyValue(songId, value)
    }

    public override fun isEnabled(): Boolean {
        var ret: Boolean;
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[283].toInt() shr 7) and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2272)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean;
            }
        }
        // Without a proxy takeover the plugin always reports itself enabled.
        ret = true
        return ret
    }
}
