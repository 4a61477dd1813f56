package com.tencent.qqmusiccommon.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A singer of a stored song.
 */
@Entity
data class SingerEntity(
    val songId: Long,
    @PrimaryKey
    val id: Long,
    val mid: String?,
    val name: String,
    val title: String?,
    val country: String?,
    val singerTranslatorName: String?,
    val singerPic: String?,
    val singerPic150x150: String?,
    val singerPic300x300: String?
)
