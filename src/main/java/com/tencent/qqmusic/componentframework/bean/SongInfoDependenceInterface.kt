/*
 * Declares the hooks the song-info framework takes from its host: extended-record lookup, file
 * paths, media id checks, quality and local or download status queries, and creation of the plugin
 * set.
 */
package com.tencent.qqmusic.componentframework.bean

import com.tencent.qqmusicplayerprocess.songinfo.ISongInfo
import com.tencent.qqmusicplayerprocess.songinfo.module.IExtendSong
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock

interface SongInfoDependenceInterface {
    fun getExtendSong(id: Long): IExtendSong?
    fun prepareSong(info: ISongInfo?)
    fun isAvailable(): Boolean
    fun getFilePath(info: ISongInfo?): String?
    fun checkMediaMid(songInfo: ISongInfo, mid: String?)
    fun isSwitchEnabled(): Boolean
    fun isSupportedSong(info: ISongInfo?): Boolean
    /**
     * The lock strategy over Long keys is passed through so that the returned plugins can be built
     * around it.
     */
    fun createPlugins(strategy: SegmentLock.LockStrategy<Long>): Array<Any>
    fun canSwitchQuality(info: ISongInfo?, quality: Int): Boolean
    fun isDownloaded(info: ISongInfo?): Boolean
    fun getLocalQuality(info: ISongInfo?): Int
    fun isLocalSong(info: ISongInfo?): Boolean
}
