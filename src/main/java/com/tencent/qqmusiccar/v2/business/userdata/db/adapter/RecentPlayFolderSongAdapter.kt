/*
 * Stores song records in the recently played folder song table, keyed by user uin, folder id, song
 * id and type, and skips the write when a matching row whose sync_flag is not -2 already exists.
 * saveFolderSong builds the row from the folder, the song and an optional ExtraInfo, inserts it
 * through insertIfAbsent with sync_flag set to 1, and on success refreshes the ExtraInfo folder in
 * ExtraInfoFolderInfoTable. A single callback field, replaced by setCallback, is shared by
 * notifyCallback and the nested callback objects. clearFolderSong moves rows stored under uin -6
 * to the logged-in account and deletes what is left under -6.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter

import android.content.ContentValues
import android.util.Log

import com.tencent.component.xdb.Xdb
import com.tencent.component.xdb.sql.args.QueryArgs
import com.tencent.component.xdb.sql.args.WhereArgs
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.ExtraInfoFolderInfoTable
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import com.tencent.qqmusiccommon.util.music.ExtraInfo

import kotlin.jvm.JvmStatic
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

object RecentPlayFolderSongAdapter {
    /**
     * Only one listener is held. Each setCallback call replaces the previous one, and readers
     * fetch the field when they run, so they see the latest value.
     */
    private var callback: (() -> Unit)? = null

    /**
     * A row with sync_flag -2 counts as absent, so it does not block a new insert. Any exception
     * is logged and reported as false, which lets insertIfAbsent go on to insert.
     */
    @JvmStatic
    fun hasSongInFolder(db: Xdb, uin: String, folderId: Long, songId: Long, type: Int): Boolean {
        try {
            return db.exists(
                QueryArgs("player_recent_play_folder_song_table")
                    .columns(arrayOf("uin"))
                    .where(
                        WhereArgs()
                            .equal("uin", uin)
                            .equal("folderid", folderId)
                            .equal("id", songId)
                            .equal("type", type)
                            .notEqual("sync_flag", -2)
                    )
            )
        } catch (exp: Exception) {
            MLog.e("RecentPlayFolderSongAdapter", exp)
        }
        return false
    }

    @JvmStatic
    fun insertFolderSong(
        xdb: Xdb,
        cv: ContentValues?,
        uin: String,
        folderId: Long,
        songId: Long,
        type: Int
    ): Boolean {
        // A null ContentValues writes nothing. Non-null values go through the same duplicate check
        // as saveFolderSong, using the uin, folder id, song id and type passed here rather than
        // those inside cv.
        if (cv == null) return false
        return insertIfAbsent(xdb, cv, uin, folderId, songId, type)
    }

    @JvmStatic
    private fun insertIfAbsent(xdb: Xdb,
        cv: ContentValues,
        uin: String,
        folderId: Long,
        songId: Long,
        type: Int
    ): Boolean {
        if (hasSongInFolder(xdb, uin, folderId, songId, type)) return false // cache exists + not deleted, cant insert duplicated cache
        try {
            // This mutates the caller's ContentValues, so a cv passed to insertFolderSong leaves
            // with sync_flag 1 even if the insert then fails. Success means the returned row id is
            // above zero; an exception is logged and reported as false.
            cv.put("sync_flag", 1)
            return xdb.insertWithOnConflict(
                "player_recent_play_folder_song_table",
                cv,
                0
            ) > 0
        } catch (exp: Exception) {
            MLog.e("RecentPlayFolderSongAdapter", exp)
            return false
        }
    }

    @JvmStatic
    fun saveFolderSong(db: Xdb,
        folderInfo: FolderInfo?,
        song: SongInfo,
        extraInfo: ExtraInfo?,
        position: Long
    ): Boolean {
        // A null folder ends the call with false before any values are built.
        val folderInfo = folderInfo ?: return false
        val cv = buildContentValues(folderInfo, song, extraInfo, position)
        // The duplicate check falls back to type 2 when songType is null, while the row itself is
        // built from songInfo.songType.
        val ret = insertIfAbsent(
            db,
            cv,
            folderInfo.uin,
            folderInfo.id,
            song.songId,
            song.songType ?: 2
        )
        // The ExtraInfo folder is refreshed only after a new row was written. A duplicate or
        // failed insert leaves ExtraInfoFolderInfoTable untouched.
        if (ret) {
            updateExtraFolderInfo(extraInfo, folderInfo.uin)
        }
        return ret
    }

    @JvmStatic
    fun notifyCallback() {
        // The callback is read inside the dispatched block, not when notifyCallback is called, so
        // a callback set in between is the one that runs. With none set, nothing happens.
        runInJobDispatcher {
            if (callback != null) {
                callback?.invoke()
            }
        }
    }

    @JvmStatic
    fun updateExtraFolderInfo(extraInfo: ExtraInfo?, userFolderSongUin: String) {
        // Nothing happens when extraInfo or its folderInfo is null. Otherwise the folder is
        // converted with the given uin and written through updateFolderStrictly.
        extraInfo?.folderInfo?.let {
            ExtraInfoFolderInfoTable.updateFolderStrictly(it, ExtraInfoFolderInfoTable.transFolder(it, userFolderSongUin))
        }
    }

    @JvmStatic
    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    /**
     * Invokes the shared callback directly on the calling thread, unlike notifyCallback, which
     * goes through runInJobDispatcher; the three objects below behave the same way.
     */
    private object DeleteFolderSongCallback : Function0<Unit> {
        override fun invoke() {
            if (callback != null) {
                callback?.invoke()
            }
        }
    }
    private object UpdateFolderSongCallback : Function0<Unit> {
        override fun invoke() {
            if (callback != null) {
                callback?.invoke()
            }
        }
    }
    private object UpdateFolderSongCallback2 : Function0<Unit> {
        override fun invoke() {
            if (callback != null) {
                callback?.invoke()
            }
        }
    }
    private object ClearFolderSongCallback : Function0<Unit> {
        override fun invoke() {
            if (callback != null) {
                callback?.invoke()
            }
        }
    }

    @JvmStatic
    private fun buildContentValues(folderInfo: FolderInfo, songInfo: SongInfo, extraInfo: ExtraInfo?, position: Long): ContentValues {
        val cv = ContentValues()
        // The folder's own uin is kept unless the user is logged in and the folder uin is "-6". In
        // that case the login uin is written instead, so a logged-in user saving into a "-6"
        // folder gets a row under their login uin.
        cv.put(
            "uin",
            if (!UserHelper.isLoggedIn || folderInfo.uin != "-6") folderInfo.uin else UserHelper.loginUin
        )
        cv.put(
            "folderid",
            folderInfo.id
        )
        cv.put("id", songInfo.songId)
        // "type" is written as songType, matching the duplicate check in saveFolderSong.
        cv.put("type", songInfo.songType)
        // A position of -1 stands for now and is replaced by the current time in milliseconds.
        // Folder -6 keeps the value as it is, while any other folder stores it negated, so
        // position 1000 in folder 5 becomes -1000.
        if (folderInfo.id == -6L) {
            cv.put(
                "position",
                if (position == -1L) System.currentTimeMillis() else position
            )
        } else {
            cv.put(
                "position",
                -(if (position == -1L) System.currentTimeMillis() else position)
            )
        }
        // The verbose log message is built only when the QMRecentPlay tag is loggable at VERBOSE.
        if (Log.isLoggable("QMRecentPlay", Log.VERBOSE)) {
            MLog.v(
                "RecentPlayFolderSongAdapter",
                "[transFolderSongWithStatePosition]: position = " + cv.get(
                    "position"
                )
            )
        }

        cv.put("trace", songInfo.trace)
        // extra info
        if (extraInfo != null) {
            cv.put("ex_from", extraInfo.from)
            cv.put("ex_timestamp", extraInfo.timestamp)
            cv.put("ex_key", extraInfo.key)
            cv.put("ex_from_path", extraInfo.fromPath)
            cv.put("ex_tjreport", extraInfo.tjReport)
            cv.put("ex_decrypt_method", extraInfo.decryptMethod)
            cv.put("ex_encrypt_method", extraInfo.encryptMethod)
            cv.put(
                "ex_alternative_source",
                extraInfo.alternativeSource
            )

            cv.put("ex_weiyun_file_id", extraInfo.weiYunFileId)
            cv.put(
                "ex_is_inserted_song",
                if (extraInfo.isInsertedSong) 1 else 0
            )
            cv.put(
                "ex_content_id",
                extraInfo.contentID
            )
            // Inside apply, dissId and uin come from the ExtraInfo folder, not from the folderInfo
            // parameter.
            extraInfo.folderInfo?.apply {
                cv.put("ex_folder_id", dissId)
                cv.put("ex_folder_uin", uin)
            }
            cv.put("ex_scene", extraInfo.scene)
            // When playSourceInfo is null, none of the six ex_play_source columns are put.
            extraInfo.playSourceInfo?.apply {
                cv.put(
                    "ex_play_source_type",
                    playSourceType
                )
                cv.put(
                    "ex_play_source_sub_type",
                    playSourceSubType
                )
                cv.put(
                    "ex_play_source_type_id",
                    playSourceTypeId
                )
                cv.put(
                    "ex_play_source_type_text",
                    playSourceTypeText
                )
                cv.put(
                    "ex_play_source_name",
                    playSourceName
                )
                cv.put(
                    "ex_play_source_mid",
                    playSourceMid
                )
            }
            cv.put("ex_ab_test", extraInfo.abt)
            cv.put(
                "ex_other_version_type",
                extraInfo.otherVersionType
            )
            cv.put(
                "ex_trace",
                extraInfo.trace
            )
            cv.put(
                "ex_search_id",
                extraInfo.searchId
            )
            cv.put(
                "ex_search_region",
                extraInfo.searchRegion
            )
            cv.put(
                "ex_ext",
                extraInfo.ext
            )
            cv.put(
                "ex_is_radar_mode",
                if (extraInfo.isRadarSongType) 1 else 0
            )
        }
        return cv

    }

    /**
     * 将未登录（uin 为 -6）的歌曲记录改到当前账号下，再删除仍属于 -6 的记录
     * @return 更新的数据库行数
     */
    @JvmStatic
    fun clearFolderSong(): Int {
        val cv = ContentValues()
        cv.put(
            "uin",
            if (UserHelper.isLoggedIn) UserHelper.uin else "-6"
        )
        // IntRef carries the update count out of the transaction lambda.
        val rowNum = Ref.IntRef()
        // The update runs before the delete, so rows just moved to the logged-in uin no longer
        // match -6 and survive the delete. When nobody is logged in, the new uin is "-6" too, so
        // the update counts the rows but leaves them under -6, and the delete then removes them
        // all.
        MusicDatabase.getInstance().runOnTransaction {
            rowNum.element = MusicDatabase.getInstance().update(
                "player_recent_play_folder_song_table",
                cv,
                WhereArgs().equal(
                    "uin",
                    -6
                )
            )
            MusicDatabase.getInstance().delete(
                "player_recent_play_folder_song_table",
                WhereArgs().equal(
                    "uin",
                    -6
                )
            )
        }
        // The result is the count from the update step; rows removed by the delete are not
        // included.
        return rowNum.element
    }
}
