/*
 * On startup, loads the stored download entities and moves every task whose status is not 1, 2 or
 * 6 to status 6. Each change is synced and written through the DAO. Only then is the manager
 * flagged as initialized.
 */
package com.tencent.qqmusic.qplayer.core.player.datastore

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.sync.withLock

/**
 * 初始化
 * 1. 启动时标记为暂停
 */
internal class DownloadDataStoreManagerInit {

    suspend fun invoke() {
        val entities = DownloadDataStoreManager.loadDownloads(false)
        // The loop and its writes hold the shared mutex, so other locked updates cannot run in
        // between.
        DownloadDataStoreManager.mutex().withLock {
            entities.forEach { taskEntity ->
                // 状态 6 为暂停, 状态 1、2 的任务不做修改
                if ((taskEntity.downloadStatus != 1) && (taskEntity.downloadStatus != 6) && (taskEntity.downloadStatus != 2)) {
                    taskEntity.downloadStatus = 6
                    MLog.d(
                        "DownloadDataStoreManager",
                        "init, update task: [${taskEntity.song.songName}] to pause state"
                    )
                    // For example, a task in status 3 becomes 6, which costs one sync, one DAO
                    // write and one reload.
                    DownloadDataStoreManager.syncEntity(taskEntity)
                    DownloadDataStoreManager.dao().updateDownload(taskEntity)
                    DownloadDataStoreManager.loadDownloads(forceUpdate = false)
                }
            }
        }
        // 初始化完毕
        DownloadDataStoreManager.setInitialized(true)
    }

}
