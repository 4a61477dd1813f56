/*
 * Queues song writes for a folder as WriteDBTask_Song objects passed to the inherited addTask.
 * Each task gets the getDbAdapter() result and an integer code that differs per method. insertSong
 * wraps the song in a one-element list and updateSong passes it alone; both set the task priority
 * from the caller's index, while deleteSong sets none. The one instance is built on first read,
 * and Kotlin's default lazy mode synchronizes that creation.
 */
package com.tencent.qqmusiccar.business.userdata

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo

class UserDataDBManager : BaseUserDataManager() {
    // 线程安全的单例模式

    fun insertSong(/* 收藏夹 */folderInfo: FolderInfo, songInfo: SongInfo, index: Int) {
        WriteDBTask_Song(getDbAdapter(),
            1,
            this,
            folderInfo,
            arrayListOf(songInfo)).apply {
            this.setPriority(index)
            this@UserDataDBManager.addTask(this)
        }
    }

    fun deleteSong(/* 收藏夹 */folderInfo: FolderInfo, songInfo: SongInfo) {
        WriteDBTask_Song(getDbAdapter(),
            2,
            this,
            folderInfo,
            songInfo).apply {
            this@UserDataDBManager.addTask(this)
        }
    }

    fun updateSong(/* 收藏夹 */folderInfo: FolderInfo, songInfo: SongInfo, index: Int) {
        WriteDBTask_Song(getDbAdapter(),
            3,
            this,
            folderInfo,
            songInfo).apply {
            this.setPriority(index)
            this@UserDataDBManager.addTask(this)
        }
    }

    companion object {
        private val instanceLazy = lazy { UserDataDBManager() }
        @JvmStatic
        val instance: UserDataDBManager by instanceLazy
    }
}
