/*
 * Shares one Int per song between processes, with -1 as the default given to the base. The value
 * for a song is written to the Parcel as a single int and read back into setKeyValue under the
 * song id. setKeyValue drops null and -1, so that default is never stored. Each method can be
 * taken over by SwordProxy when its SwordSwitches bit is set.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare

import android.os.Parcel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.ProcessSharePlugin

class TogetherAuthPlugin(lockStrategy: SegmentLock.LockStrategy<Long>) :
    ProcessSharePlugin<Int>(-1, lockStrategy) {

    override fun writeToParcel(parcel: Parcel, songInfo: SongInfo?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[285].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(parcel, songInfo), this, 2282).isSupported) {
            return
        }
        parcel.writeInt(get(songInfo))
    }

    override fun readFromParcel(parcel: Parcel, songInfo: SongInfo?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[285].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(parcel, songInfo), this, 2281).isSupported) {
            return
        }
        // The read order must match writeToParcel, which writes exactly one int.
        setKeyValue(getSongId(songInfo), parcel.readInt())
    }

    override fun setKeyValue(songId: Long?, value: Int?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[285].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songId, value), this, 2283).isSupported) {
            return
        }
        // 不写入空值
        if (value == null || value == -1) {
            return
        }
        super.setKeyValue(songId, value)
    }

    companion object
}
