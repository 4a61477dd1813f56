package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare

import android.os.Parcel
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base.ProcessSharePlugin

/**
 * A song's doc id (String, "" by default), carried along when the song is parcelled to another
 * process.
 */
class DocIdPlugin(lockStrategy: SegmentLock.LockStrategy<Long>) :
    ProcessSharePlugin<String>("", lockStrategy) {

    override fun writeToParcel(parcel: Parcel, songInfo: SongInfo) {
        // Exactly one string per song, read back in the same order by readFromParcel.
        parcel.writeString(get(songInfo))
    }

    override fun readFromParcel(parcel: Parcel, songInfo: SongInfo) {
        setKeyValue(getSongId(songInfo), parcel.readString() ?: "")
    }

    override fun isEnabled(): Boolean = true
}
