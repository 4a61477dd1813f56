package com.tencent.qqmusiccar.v2.data.longradio

import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.db.QQMusicCarDatabase
import com.tencent.qqmusiccar.v2.db.longradio.LastLongRadioDao
import com.tencent.qqmusiccar.v2.db.longradio.LastProgressData

/**
 * Stored play progress of long-audio songs (one row per song, in the car database).
 */
object LongRadioPlayInfoRepository {

    private val dao: LastLongRadioDao
        get() = QQMusicCarDatabase.getDatabase(MusicApplication.getContext()).lastLongRadioDao

    /** Every saved progress row. */
    suspend fun getAllLongRadioPlayInfo(): List<LastProgressData> = dao.queryAll()

    /** Saves the progress of one song, replacing its earlier row. */
    suspend fun saveLongRadioPlayInfo(playInfo: LastProgressData) {
        dao.insert(playInfo)
    }
}
