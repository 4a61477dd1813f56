/*
 * Backs a table of 5.1 surround-sound favourites: adding and removing songs goes to
 * Fav51SongDBAdapter, and every registered listener is notified after each call. Reading the
 * favourites first migrates any rows still in this table. Their ids are resolved into songs,
 * grouped by the category stored with each row, and added to the new store one category at a time.
 * The table is emptied only if every group was added.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.table.music

import com.tencent.component.xdb.model.annotation.AColumn
import com.tencent.component.xdb.model.annotation.ATable
import com.tencent.component.xdb.model.datatype.ColumnType
import com.tencent.component.xdb.sql.args.QueryArgs
import com.tencent.qqmusic.common.db.table.music.BaseSongTable
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v3.db.Fav51SongDBAdapter
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoConnectManager

@ATable(SurroundSoundCollectSongTable.TABLE_NAME)
object SurroundSoundCollectSongTable : BaseSongTable() {
    const val TABLE_NAME = "Surround_sound_collect_song"
    private const val TAG = "SurroundSoundCollectSongTable"

    @AColumn(columnType = ColumnType.TEXT)
    val KEY_USER_UIN: String = "uin"

    /**
     * A HashSet, so registering the same listener twice keeps it once.
     */
    private val mListenerSet = HashSet<OnSurroundSoundSongCollectStateListener>()

    @JvmStatic
    private fun callOnCollectedState(songId: Long, songInfo: SongInfo?) {
        mListenerSet.forEach { it.onSongCollected(songId, songInfo) }
    }

    @JvmStatic
    private fun callOnDeleteState(isSuccess: Boolean, songId: Long, type: Int) {
        mListenerSet.forEach { it.onCollectStateChanged(isSuccess, songId, type) }
    }

    /**
     * Listeners get isSuccess=true and the method returns true without checking what
     * deleteFromILike did.
     */
    @JvmStatic
    fun delete(songInfo: SongInfo, type: Int): Boolean {
        MLog.i(TAG, "[delete] id:${songInfo.songKey} type:$type")
        Fav51SongDBAdapter.deleteFromILike(songInfo)
        callOnDeleteState(true, songInfo.songId, type)
        return true
    }

    /**
     * @param songInfo 歌曲
     * @return -1：歌曲为空，0：成功
     */
    @JvmStatic
    fun insertOrUpdate(songInfo: SongInfo?): Long {
        // Listeners are still told about a null song, with -1 in the songId slot.
        if (songInfo == null) {
            callOnCollectedState(-1L, songInfo)
            return -1
        }
        Fav51SongDBAdapter.addToILike(songInfo)
        // 0L is the status code, not the song's id; listeners receive it in the songId parameter.
        callOnCollectedState(0L, songInfo)
        return 0L
    }

    /**
     * 将旧表中的5.1收藏歌曲迁移到新的收藏库，迁移成功后清空旧表
     *
     * @return 新收藏库中的全部歌曲
     */
    suspend fun fetchAllSurroundSoundCollectSongs(): List<SongInfo>? {
        try {
            // Each distinct row becomes a pair: first is used as the song id and second as the
            // category key.
            val oldSurroundCollect = SongInfoConnectManager.instance.getDependence().getDbManager().getDatabase().query(
                QueryArgs(TABLE_NAME).distinct(true)
            ) {
                OpenApiSDKHelper.getIdAndUinFromCursor(it)
            }
            // If the query returns null, the !! throws; the catch below logs it and the current
            // favourites are returned.
            if (oldSurroundCollect!!.isEmpty()) {
                return Fav51SongDBAdapter.getAllILike()
            } else {
                MLog.d(TAG, "trans 5.1 songs oldSongId has ${oldSurroundCollect.size}")
                val oldSongIds = ArrayList<Long>()
                oldSurroundCollect.forEach { pair ->
                    pair?.first?.let { oldSongIds.add(it) }
                }
                val transSongs = OpenApiSDKHelper.getSongListById(oldSongIds)
                MLog.d(TAG, "trans 5.1 songs query has ${transSongs.size}")
                // When no id resolves to a song, the old rows are kept for a later attempt.
                if (transSongs.isEmpty()) {
                    return Fav51SongDBAdapter.getAllILike()
                }
                val categoryMap = hashMapOf<String, ArrayList<SongInfo>>()
                transSongs.forEach { song ->
                    oldSurroundCollect.find { it?.first == song.songId }?.also {
                        it.second?.let { category ->
                            categoryMap.getOrPut(category) { arrayListOf() }.add(song)
                        }
                    }
                }
                var ret = true
                categoryMap.forEach { (category, list) ->
                    val r = Fav51SongDBAdapter.addSongsToILike(list, category)
                    if (!r) {
                        ret = false
                    }
                }
                // ret starts true, so if every row had a null category the map is empty and the
                // old table is still deleted. For example, rows (1, null) and (2, null) add
                // nothing and clear the table.
                if (ret) {
                    MLog.d(
                        TAG,
                        "trans 5.1 songs success delete old ${
                            SongInfoConnectManager.instance.getDependence().getDbManager().getDatabase().delete(
                                TABLE_NAME, null
                            )
                        }"
                    )
                }
            }
        } catch (e: Exception) {
            // Any failure is only logged; the caller still gets the new store's list.
            MLog.e(TAG, e)
        }
        return Fav51SongDBAdapter.getAllILike()
    }

    /**
     * 注册收藏状态监听
     */
    fun registerCollectState(listener: OnSurroundSoundSongCollectStateListener) {
        // Listeners are held until unRegisterCollectState is called.
        mListenerSet.add(listener)
    }

    /**
     * 取消注册收藏状态监听
     */
    fun unRegisterCollectState(listener: OnSurroundSoundSongCollectStateListener) {
        mListenerSet.remove(listener)
    }
}
