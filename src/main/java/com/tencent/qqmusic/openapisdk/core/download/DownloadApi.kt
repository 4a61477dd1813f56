/*
 * Declares the download operations open to callers: listing tasks and finished songs, checking
 * eligibility and access per quality, starting, queueing, pausing, resuming and deleting
 * downloads, setting the storage directory, and registering listeners. The two list queries
 * deliver results through callbacks, while the eligibility checks return their answer directly.
 * The deletion callbacks default to null, so callers may omit them.
 */
package com.tencent.qqmusic.openapisdk.core.download

import com.tencent.qqmusic.openapisdk.model.PayAccessInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo

interface DownloadApi {
    //获取当前的下载列表
    fun getDownloadTasks(callback: (List<DownloadTask>) -> Unit)

    //获取下载完成的歌曲列表
    fun getDownloadSongs(callback: (List<SongInfo>) -> Unit)

    //判断歌曲是否下载了
    fun isSongDownloaded(song: SongInfo): Boolean

    //是否可以下载歌曲
    fun canSongDownload(song: SongInfo, quality: Int): Boolean

    //获取歌曲下载的权限
    fun getDownloadAccessByQuality(song: SongInfo, quality: Int): PayAccessInfo

    //歌曲下载
    fun downloadSong(song: SongInfo, quality: Int)

    //歌曲加入下载队列
    fun addSongsToDownloadList(songs: List<SongInfo>, quality: Int)

    //删除下载歌曲
    fun deleteDownloadSong(song: SongInfo, callback: ((Boolean) -> Unit)? = null)

    //删除下载歌曲列表
    fun deleteDownloadSongList(songs: List<SongInfo>, callback: ((Boolean) -> Unit)? = null)

    //下载暂停
    fun pause(task: DownloadTask)

    //下载恢复
    fun resume(task: DownloadTask)

    //设置下载路径
    fun setDownloadDirPath(path: String): Boolean

    //注册下载监听器
    fun registerDownloadListener(listener: DownloadListener)

    //反注册下载监听器
    fun unregisterDownloadListener(listener: DownloadListener)
}
