/*
 * Returns the download DAO from the shared database on each call, keeping no reference of its own.
 */
package com.tencent.qqmusic.qplayer.core.player.datastore

import com.tencent.qqmusiccommon.room.QQMusicDatabase
import com.tencent.qqmusiccommon.room.dao.DownloadDao

internal object DownloadDaoProvider : Function0<DownloadDao> {
    override operator fun invoke(): DownloadDao = QQMusicDatabase.database.downloadDao()
}
