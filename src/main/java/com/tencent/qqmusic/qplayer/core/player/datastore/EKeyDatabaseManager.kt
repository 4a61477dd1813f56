/*
 * Keeps ekey-to-file-path pairs in the QQMusicDatabase ekey table through a lazily created DAO.
 * Inserts are checked, then written on an IO coroutine, and deletes run in the caller's coroutine.
 * Both writes take the same mutex, so they never overlap, while lookups read the DAO directly.
 */
package com.tencent.qqmusic.qplayer.core.player.datastore

import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccommon.room.QQMusicDatabase
import com.tencent.qqmusiccommon.room.entity.EKeyAndFilePathEntity
import com.tencent.qqmusicsdk.player.playermanager.AudioStreamEKeyManager.EKeyEncryptFileInfo

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object EKeyDatabaseManager {

    /**
     * QQMusicDatabase.database is first read when a method first uses the DAO.
     */
    private val eKeyDao by lazy { QQMusicDatabase.database.eKeyDao() }
    private val dbMutex = Mutex()


    fun insert(file: EKeyEncryptFileInfo) {
        val ekey = file.getEKey()
        val path = file.getFilePath()
        // A null or empty ekey or path returns without queuing any write.
        if (null == ekey || ekey.isEmpty() || null == path || path.isEmpty()) {
            return
        }
        // insert returns before the row is written, so a queryEKey made right afterwards may not
        // find it yet.
        AppScope.launchIO {
            dbMutex.withLock { eKeyDao.insertEKey(EKeyAndFilePathEntity(ekey, path)) }
        }
    }

    fun insertEKey(ekey: String?, filePath: String?) {
        insert(EKeyEncryptFileInfo().apply {
            setEKey(ekey)
            setFilePath(filePath)
        })
    }

    /**
     * 传文件路径，返回对应的ekey
     */
    @JvmStatic
    fun queryEKey(filePath: String?): String? {
        if (null == filePath || filePath.isEmpty()) {
            return null
        }
        // A plain read on the caller's thread that does not take dbMutex.
        return eKeyDao.getEKey(filePath)
    }

    /**
     * 传ekey
     */
    suspend fun delete(ekey: String?) {
        if (null == ekey || ekey.isEmpty()) {
            return
        }
        dbMutex.withLock {
            eKeyDao.deleteEKey(ekey)
        }
    }
}
