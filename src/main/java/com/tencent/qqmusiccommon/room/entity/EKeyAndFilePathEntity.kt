package com.tencent.qqmusiccommon.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The decryption key (ekey) of an encrypted audio file, by the file's path.
 */
@Entity(tableName = "audio_file_ekey_table")
data class EKeyAndFilePathEntity(
    val ekey: String,
    @PrimaryKey
    val filePath: String
)
