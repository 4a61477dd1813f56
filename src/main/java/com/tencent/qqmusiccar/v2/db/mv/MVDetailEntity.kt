package com.tencent.qqmusiccar.v2.db.mv

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * One saved MV row of the `mv_folders` table (see QQMusicCarDatabase_Impl / MVDetailDAO_Impl).
 * The primary key is (uin, vid, db_tag); db_tag tells the source list the row belongs to.
 */
@Entity(tableName = "mv_folders", primaryKeys = ["uin", "vid", "db_tag"])
data class MVDetailEntity(
    @ColumnInfo(name = "db_tag", defaultValue = "0")
    val dbTag: Int = 0,
    val uin: String = "",
    val mid: String = "",
    val mvName: String = "",
    val mvPicurl: String = "",
    val playcount: Long = 0L,
    val publishDate: Long = 0L,
    val singerId: Long = 0L,
    val singerMid: String = "",
    val singerName: String = "",
    val status: Int = 0,
    val time: Int = 0,
    val type: Int = 0,
    val uploaderNick: String = "",
    val vid: String = "",
    val updateTime: Long = 0L,
    @ColumnInfo(name = "icon_type")
    val iconType: Int = 0,
    @ColumnInfo(name = "item_index")
    val itemIndex: Int? = null,
) {
    /**
     * Row built from a media detail: [id] is the source tag (db_tag) the row is saved under.
     */
    constructor(
        id: Int,
        uin: String,
        mvName: String,
        mvPicurl: String,
        playcount: Long,
        singerId: Long,
        singerName: String,
        type: Int,
        uploaderNick: String,
        vid: String,
        iconType: Int,
    ) : this(
        dbTag = id,
        uin = uin,
        mvName = mvName,
        mvPicurl = mvPicurl,
        playcount = playcount,
        singerId = singerId,
        singerName = singerName,
        type = type,
        uploaderNick = uploaderNick,
        vid = vid,
        updateTime = System.currentTimeMillis(),
        iconType = iconType,
    )
}
