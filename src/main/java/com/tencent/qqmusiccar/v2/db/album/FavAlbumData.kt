package com.tencent.qqmusiccar.v2.db.album

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One favourite (ordered) album of a user, cached in the `fav_album` table so the list can be
 * shown offline. [beLongUin] is the uin of the user the row belongs to.
 */
@Entity(tableName = "fav_album")
data class FavAlbumData(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    val dirType: Int = 0,
    val albumId: Int = 0,
    val albumMid: String? = null,
    val albumName: String? = null,
    val singerId: Int = 0,
    val singerName: String? = null,
    val url: String? = null,
    val bigPic: String? = null,
    val songNum: Int = 0,
    val publishTime: Int = 0,
    val timeTag: Long = 0L,
    val opType: Int = 0,
    val status: Int = 0,
    val orderTime: Long = 0L,
    val sort: Int = 0,
    val beLongUin: Long = 0L,
)
