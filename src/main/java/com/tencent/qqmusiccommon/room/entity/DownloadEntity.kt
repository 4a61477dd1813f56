package com.tencent.qqmusiccommon.room.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One download task: its state, quality and target file, with the song's columns embedded.
 */
@Entity(tableName = "download_song_table")
data class DownloadEntity(
    @PrimaryKey
    var songIdKey: Long,
    var downloadStatus: Int,
    var quality: Int,
    var errCode: Int? = null,
    var downloadUrl: String = "",
    var ekey: String? = null,
    var fileDir: String? = null,
    var fileName: String? = null,
    var totalFileSize: Long? = null,
    var createTime: Long? = null,
    var weiYunFileId: String = "",
    @Embedded
    var song: SongEntity
)
