package localsong

import com.tencent.qqmusic.common.db.room.ApkRoomDataBase
import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper
import com.tencent.qqmusic.entity.song.SongInfo
import localdb.toAppSong
import scanrecord.ScanRecord

/** Checks scanned songs against the app's local song table and marks songs deleted there. */
class LocalSongChecker {

    /** The song's file is stored and not marked deleted. */
    fun exists(song: SongInfo): Boolean = LocalSongDBHelper.isSongExist(toAppSong(song))

    /** Marks the song deleted from the local songs, keeping its row. */
    fun delete(song: SongInfo) {
        LocalSongDBHelper.deleteLocalSong(toAppSong(song))
    }

    /**
     * The songs marked deleted. The local song table keeps no owner per row, so the records of
     * every user on this device are given whatever the uin.
     */
    fun queryDeletedRecords(uin: Long): ArrayList<ScanRecord> {
        val records = ArrayList<ScanRecord>()
        ApkRoomDataBase.getDatabase().query(
            "SELECT filePath, songIdKey, parentPath FROM local_song WHERE deleted = ?", arrayOf<Any>(1)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                records.add(ScanRecord(cursor.getString(0), cursor.getLong(1), cursor.getString(2)))
            }
        }
        return records
    }
}
