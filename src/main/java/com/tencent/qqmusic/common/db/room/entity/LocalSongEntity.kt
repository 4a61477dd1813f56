/*
 * Room table of local song files, keyed by song id, with a factory that builds one row from a
 * SongInfo.
 */
package com.tencent.qqmusic.common.db.room.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.qqmusiccommon.Util4File

@Keep
@Entity
data class LocalSongEntity(
    @PrimaryKey
    val id: Long,

    @ColumnInfo
    var songIdKey: Long = 0L,

    var deleted: Boolean = false,

    var filePath: String? = null,

    var parentPath: String? = null
) {
    companion object {
        /**
         * Copies id, key and file path from the SongInfo and derives parentPath from that same
         * path; deleted stays false.
         */
        fun fromSongInfo(songInfo: SongInfo): LocalSongEntity {
            return LocalSongEntity(
                id = songInfo.songId,
                songIdKey = songInfo.key,
                filePath = songInfo.filePath,
                parentPath = Util4File.getParentDirectory(songInfo.filePath)
            )
        }
    }
}
