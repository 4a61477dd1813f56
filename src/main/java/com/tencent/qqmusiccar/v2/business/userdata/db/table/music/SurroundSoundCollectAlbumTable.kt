/*
 * Keeps the current user's collected surround-sound albums in a database table reached through
 * SongInfoConnectManager, and tells registered listeners when a collect or uncollect succeeds.
 * Each write converts an album into ContentValues tagged with UserHelper.uin. insertOrUpdate tries
 * an insert that ignores conflicts and falls back to an update. delete removes the row matching
 * uin, id and mid. Reads filter by the current uin and map each row back into an album. The
 * listener set lives in this singleton object and is walked only after a successful write.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.table.music

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.tencent.component.xdb.model.annotation.AColumn
import com.tencent.component.xdb.model.annotation.ATable
import com.tencent.component.xdb.model.datatype.ColumnType
import com.tencent.component.xdb.sql.args.QueryArgs
import com.tencent.component.xdb.sql.args.WhereArgs
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccommon.util.MLogProxy
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoConnectManager

@ATable("Surround_sound_collect_album")
object SurroundSoundCollectAlbumTable {
    private const val TAG = "SurroundSoundCollectAlbumTable"
    /**
     * Every query here uses this constant, while the table annotation repeats the literal, so the
     * two strings have to match.
     */
    const val TABLE_NAME: String = "Surround_sound_collect_album"
    @AColumn(columnType = ColumnType.TEXT)
    val KEY_USER_UIN: String = "uin"

    @AColumn(columnType = ColumnType.INTEGER, notNull = true, primaryKey = true, unique = true)
    val KEY_ALBUM_ID: String = "albumId"

    @AColumn(columnType = ColumnType.TEXT, notNull = true, primaryKey = true, unique = true)
    val KEY_ALBUM_MID: String = "albumMid"

    @AColumn(columnType = ColumnType.TEXT)
    val KEY_ALBUM_NAME: String = "albumName"

    @AColumn(columnType = ColumnType.TEXT)
    val KEY_ALBUM_COVER: String = "albumPic"

    @AColumn(columnType = ColumnType.INTEGER)
    val KEY_SONG_COUNT: String = "songCount"

    @AColumn(columnType = ColumnType.TEXT)
    val KEY_SINGER_NAME: String = "singerName"

    /**
     * Because this is a set, registering the same listener twice keeps one entry, so it is
     * notified once per change.
     */
    private val mListenerSet = HashSet<OnSurroundSoundAlbumCollectStateListener>()

    fun registerCollectState(listener: OnSurroundSoundAlbumCollectStateListener) {
        mListenerSet.add(listener)
    }

    fun unRegisterCollectState(listener: OnSurroundSoundAlbumCollectStateListener) {
        mListenerSet.remove(listener)
    }

    @JvmStatic
    private fun callOnCollectedState(album: QQMusicCarAlbumData) {
        // Called only from insertOrUpdate after it returns a positive value, so a failed write
        // notifies no one.
        for (listener in mListenerSet) {
            listener.onAlbumCollected(album)
        }
    }

    @JvmStatic
    private fun callOnUnCollectState(album: QQMusicCarAlbumData) {
        // Called only from delete after at least one row was removed.
        for (listener in mListenerSet) {
            listener.onAlbumUncollected(album)
        }
    }

    @JvmStatic
    fun insertOrUpdate(album: QQMusicCarAlbumData?): Long {
        // A null album writes nothing, logs nothing and notifies no listener.
        if (album == null) {
            return -1L
        }
        val albumId = album.albumId
        val albumMid = album.albumMid
        val values: ContentValues = transAlbum(album)
        val controller = SongInfoConnectManager
        // Insert ignoring conflicts; if nothing was inserted, update the existing row instead
        var nId: Long = controller.dependence.getDbManager().getDatabase().insert(TABLE_NAME, values, SQLiteDatabase.CONFLICT_IGNORE)
        // A non-positive insert result means no row was added, so the update's affected-row count
        // becomes the return value. For an album already stored for this uin, the insert gives -1
        // and the update gives 1, so the method returns 1 and listeners fire.
        if (nId <= 0) {
            nId = controller.dependence.getDbManager().getDatabase()
                .update(
                    TABLE_NAME, values,
                    WhereArgs().equal(KEY_ALBUM_ID, albumId)
                        .equal(KEY_ALBUM_MID, albumMid)
                        .equal(KEY_USER_UIN, UserHelper.uin)
                ).toLong()
        }

        // Reached when both the insert and the update matched nothing; the failure is logged and
        // listeners are not called.
        if (nId <= 0) {
            MLogProxy.error(
                TAG, "[insertOrUpdate] error for albumId=%d, albumMID=%s, flag=%d",
                albumId, albumMid, nId
            )
        } else {
            callOnCollectedState(album)
        }
        return nId
    }

    @JvmStatic
    fun delete(album: QQMusicCarAlbumData?): Boolean {
        if (album == null) {
            return false
        }
        var isSuccess = false
        val albumId = album.albumId
        val albumMid = album.albumMid
        MLog.i(TAG, "[delete] albumID = $albumId albumMid = $albumMid")
        // Any exception from the delete is logged and counted as a failure, so callers get false
        // instead of a crash.
        try {
            val count: Int = SongInfoConnectManager.dependence.getDbManager().getDatabase()
                .delete(
                    TABLE_NAME,
                    WhereArgs().equal(KEY_USER_UIN, UserHelper.uin)
                        .equal(KEY_ALBUM_ID, albumId)
                        .equal(KEY_ALBUM_MID, albumMid)
                )
            // A count of 0, for example an album stored under another uin, counts as failure and
            // sends no uncollect notification.
            isSuccess = count > 0
        } catch (e: Exception) {
            MLog.e(TAG, "delete e = " + e.message)
        }
        if (isSuccess) {
            callOnUnCollectState(album)
        } else {
            MLog.e(TAG, "delete fail")
        }
        return isSuccess
    }

    fun fetchAllSurroundSoundCollectAlbums(): List<QQMusicCarAlbumData> {
        try {
            // Only rows whose uin equals the user logged in at call time are returned, with
            // distinct removing duplicate rows.
            return SongInfoConnectManager.dependence.getDbManager().getDatabase()
                .query(
                    QueryArgs(TABLE_NAME).distinct(true)
                        .where(WhereArgs().equal(KEY_USER_UIN, UserHelper.uin))
                ) { c: Cursor ->
                    transAlbum(c)
                }.toList()
        } catch (e: Exception) {
            MLog.e(TAG, e)
            // Any query error yields an empty list, so callers cannot tell a failure from having
            // no collected albums.
            return listOf()
        }
    }

    @JvmStatic
    private fun transAlbum(cursor: Cursor): QQMusicCarAlbumData {
        val idIndex = cursor.getColumnIndex(KEY_ALBUM_ID)
        // A missing column gives index -1, and the value then falls back to -1 for the id, an
        // empty string for text or 0 for the count.
        val albumId = if (idIndex > -1) cursor.getInt(idIndex) else -1
        val mIdIndex = cursor.getColumnIndex(KEY_ALBUM_MID)
        val albumMid = if (idIndex > -1) cursor.getString(mIdIndex) else ""
        val nIdIndex = cursor.getColumnIndex(KEY_ALBUM_NAME)
        val albumName = if (idIndex > -1) cursor.getString(nIdIndex) else ""

        val cIdIndex = cursor.getColumnIndex(KEY_ALBUM_COVER)
        val albumCover = if (cIdIndex > -1) cursor.getString(cIdIndex) else ""

        val mCountIndex = cursor.getColumnIndex(KEY_SONG_COUNT)
        val songCount = if (mCountIndex > -1) cursor.getInt(mCountIndex) else 0
        val sNameIndex = cursor.getColumnIndex(KEY_SINGER_NAME)
        val singerName = if (sNameIndex > -1) cursor.getString(sNameIndex) else ""

        val data = QQMusicCarAlbumData(
            albumId = albumId,
            albumMid = albumMid,
            albumName = albumName,
            albumPic = albumCover,
            songCount = songCount,
            singerName = singerName
        )
        // Every album read from this table is flagged as checked, since being stored means it is
        // collected.
        data.checked = true
        return data
    }

    @JvmStatic
    private fun transAlbum(album: QQMusicCarAlbumData): ContentValues {
        val values = ContentValues()
        // The uin is read at write time, which ties each row to the logged-in user; fetch and
        // delete filter on the same value.
        values.put(KEY_USER_UIN, UserHelper.uin)
        values.put(KEY_ALBUM_ID, album.albumId)
        values.put(KEY_ALBUM_MID, album.albumMid)
        values.put(KEY_ALBUM_NAME, album.albumName)
        values.put(KEY_ALBUM_COVER, album.albumPic)
        values.put(KEY_SONG_COUNT, album.songCount)
        values.put(KEY_SINGER_NAME, album.singerName)
        return values
    }
}
