package com.tencent.qqmusicpad.common.db

import com.tencent.qqmusic.common.db.room.ApkRoomDataBase
import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper
import com.tencent.qqmusic.openapisdk.model.SongInfo as AppSongInfo
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter
import com.tencent.qqmusiccar.v2.data.song.toPlayerSongInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil
import com.tencent.qqmusicpad.business.userdata.config.ConfigSongRecord
import com.tencent.qqmusicpad.common.pojo.FolderInfo
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import java.security.MessageDigest

/**
 * The pad's local songs as player songs, kept in the app's local song table (LocalSongDBHelper,
 * in ApkRoomDataBase). Writes between beginTransaction and endTransaction form one transaction of
 * that database; while batch updating, inserted songs are gathered and written together when the
 * transaction succeeds.
 */
class LocalDatabase {

    private var batchUpdating = false
    private val pendingInserts = ArrayList<AppSongInfo>()

    fun setBatchUpdating(batch: Boolean) {
        batchUpdating = batch
    }

    fun beginTransaction() {
        ApkRoomDataBase.getDatabase().beginTransaction()
    }

    fun setTransactionSuccessful() {
        if (pendingInserts.isNotEmpty()) {
            LocalSongDBHelper.insertSongs(ArrayList(pendingInserts))
            pendingInserts.clear()
        }
        ApkRoomDataBase.getDatabase().setTransactionSuccessful()
    }

    fun endTransaction() {
        pendingInserts.clear()
        ApkRoomDataBase.getDatabase().endTransaction()
    }

    /** The local songs removed from the list while their files were kept (marked deleted). */
    fun getNoDeleteFileSongRecords(): ArrayList<ConfigSongRecord> {
        val records = ArrayList<ConfigSongRecord>()
        ApkRoomDataBase.getDatabase().query(
            "SELECT SongEntity.songId, SongEntity.songType, local_song.filePath FROM local_song " +
                "INNER JOIN SongEntity ON SongEntity.songKey = local_song.songIdKey " +
                "WHERE local_song.deleted = ? AND SongEntity.entityType = ?", arrayOf<Any>(1, ENTITY_TYPE_LOCAL)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                records.add(ConfigSongRecord(cursor.getLong(0), cursor.getInt(1), cursor.getString(2)))
            }
        }
        return records
    }

    /** Sets the deleted mark of the song's file (flag 0 clears it). */
    fun updateDeleteFlag(songId: Long, songType: Int, fileName: String?, flag: Int) {
        ApkRoomDataBase.getDatabase().openHelper.writableDatabase.execSQL(
            "UPDATE local_song SET deleted = ? WHERE filePath = ?", arrayOf<Any?>(if (flag != 0) 1 else 0, fileName)
        )
    }

    /** Drops every stored local song, so the next scan stores them again. */
    fun deleteAllLocalSongs() {
        LocalSongDBHelper.getLocalSongList().forEach { LocalSongDBHelper.deleteSong(it, true) }
    }

    /**
     * The digest (MD5, hex) under which the file is stored, or null when no row holds it; the
     * table keeps no digest of the file's content, so the stored path is digested.
     */
    fun queryFileMd5(filePath: String): String? {
        val stored = ApkRoomDataBase.getDatabase().query(
            "SELECT filePath FROM local_song WHERE lower(filePath) = lower(?)", arrayOf<Any>(filePath)
        ).use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null } ?: return null
        return MessageDigest.getInstance("MD5").digest(stored.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    /** The stored local songs not marked deleted. */
    fun getLocalSongs(): List<SongInfo> = LocalSongDBHelper.getLocalSongList().map { it.toPlayerSongInfo() }

    /** Removes the song's row from the local songs. */
    fun deleteSong(song: SongInfo) {
        LocalSongDBHelper.deleteSong(MusicPlayUtil.toSdkSongInfo(song), true)
    }

    /** Stores a scanned song; while batch updating it is written with the others of the transaction. */
    fun insertSong(song: SongInfo, scanned: Boolean) {
        val appSong = MusicPlayUtil.toSdkSongInfo(song)
        if (batchUpdating) {
            pendingInserts.add(appSong)
        } else {
            LocalSongDBHelper.insertSongs(listOf(appSong))
        }
    }

    /** Links the song to the folder (one of the pad's special folders) for the folder's owner. */
    fun addSongToFolder(folder: FolderInfo, song: SongInfo) {
        UserDBAdapter.insertFolderSongs(folder.uin.toString(), folder.id, listOf(song))
    }

    private companion object {
        /** SongEntity.entityType of a song scanned from local files. */
        const val ENTITY_TYPE_LOCAL = 2
    }
}
