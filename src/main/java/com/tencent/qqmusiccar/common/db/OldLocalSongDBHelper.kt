/*
 * Builds open-API SongInfo objects from the older local-song data, either from loose column values
 * or straight from a database Cursor. Both factories first test a bit in SwordSwitches.switches1.
 * When that bit is set and SwordProxy reports the call as supported, they return the proxied
 * SongInfo. Otherwise they copy the fields SongInfo can hold and then set the file path
 * separately.
 */
package com.tencent.qqmusiccar.common.db

import android.annotation.SuppressLint
import android.database.Cursor
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

object OldLocalSongDBHelper {

    /**
     * SongInfo的静态工厂方法
     */
    @JvmStatic
    fun createSongInfo(
        name: String?,
        type: Int,
        id: Long,
        target: String?,
        singer: String?,
        album: String?,
        appid: Int,
        file: String?,
        disc: Long,
        _id: Long,
        size: Int,
        interval: Long,
        albumId: Long,
        singerId: Long,
        liveUrl: String?,
        mediaMid: String?
    ): SongInfo {
        val switches1 = SwordSwitches.switches1
        // Bit 4 of entry 421 gates this method. For example, an entry of 0x10 has that bit set and
        // passes all sixteen arguments, in declaration order, to proxyMoreArgs.
        if (switches1 != null && ((switches1[421].toInt() shr 4) and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(
                        name,
                        type,
                        id,
                        target,
                        singer,
                        album,
                        appid,
                        file,
                        disc,
                        _id,
                        size,
                        interval,
                        albumId,
                        singerId,
                        liveUrl,
                        mediaMid
                    ),
                    null,
                    3373
                )
            // An unsupported result falls through to the normal construction below, which also
            // narrows singerId to Int the same way as albumId.
            if (result.isSupported) {
                return result.result as SongInfo
            }
        }
        // albumId and interval are narrowed from Long to Int, so values beyond Int range wrap. A
        // null target becomes an empty string.
        // The open-API SongInfo has no slots for the old table's media mid, local file size, app
        // id or disc number, so those columns are not carried over.
        val s: SongInfo = SongInfo(
            id,
            liveUrl,
            (target ?: ""),
            albumId = albumId.toInt(),
            albumName = album,
            duration = interval.toInt(),
            singerName = singer,
            singerId = singerId.toInt()
        )
        // 类型40的本地文件路径由目录和文件名拼接而成
        if (type == 40) {
            // Only type 40 sets filePath, and it is plain concatenation with no separator added,
            // so "/music/" + "a.mp3" gives "/music/a.mp3".
            s.filePath = file + name
        }
        return s
    }

    /**
     * 通过数据库游标构造SongInfo
     */
    @SuppressLint("Range")
    @JvmStatic
    fun fromCursor(query: Cursor): SongInfo {
        val switches1 = SwordSwitches.switches1
        // Bit 2 of the same entry gates this single-argument proxy, so the two factories can be
        // switched independently.
        if (switches1 != null && ((switches1[421].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(query, null, 3371)
            if (result.isSupported) {
                return result.result as SongInfo
            }
        }
        // id, type, name, singername, albumname, albumid and liveurl are looked up without a -1
        // check, so the cursor must contain those columns. Only albummid, singermid and file are
        // treated as optional.
        val songId: Long = query.getLong(query.getColumnIndex("id"))
        val type = query.getInt(query.getColumnIndex("type"))

        var albumMid: String? = null
        val albumMidIndex = query.getColumnIndex("albummid")
        // A missing optional column leaves the mid null instead of failing.
        if (albumMidIndex != -1) {
            albumMid = query.getString(albumMidIndex)
        }
        var singeMid: String? = null
        val singeMidIndex = query.getColumnIndex("singermid")
        if (singeMidIndex != -1) {
            singeMid = query.getString(singeMidIndex)
        }
        // name is typed non-null, so a SQL NULL in it fails at this assignment. The mediamid column
        // is not read: the open-API SongInfo has no slot for it.
        val songName: String = query.getString(query.getColumnIndex("name"))
        val singerName: String? = query.getString(query.getColumnIndex("singername"))
        val albumName: String? = query.getString(query.getColumnIndex("albumname"))
        // albumid is read as a Long and narrowed to Int, so values beyond Int range wrap.
        val albumId: Int = query.getLong(query.getColumnIndex("albumid")).toInt()
        val liveUrl: String? = query.getString(query.getColumnIndex("liveurl"))
        val info = SongInfo(
            songId,
            liveUrl,
            songName,
            albumId = albumId,
            albumMid = albumMid,
            albumName = albumName,
            singerMid = singeMid,
            singerName = singerName
        )
        // Unlike createSongInfo, this keeps the raw type on the object and does not use it to
        // build the file path.
        info.songTypeInner = type

        // A missing file column gives an empty path, while a column holding SQL NULL gives null
        // from getString.
        if (query.getColumnIndex("file") != -1) {
            info.filePath = query.getString(query.getColumnIndex("file"))
        } else {
            info.filePath = ""
        }

        return info
    }
}
