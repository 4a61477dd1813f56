/*
 * Keeps each account's liked-song list in the app's Room database. Reads run on the calling thread
 * and return an empty result or false if the database throws. Writes are wrapped in DbRunnable and
 * posted through HandlerUtil, so they finish later and hand nothing back to the caller. Before
 * running its body, each method checks a bit in SwordSwitches.switches3; when that bit is set and
 * SwordProxy reports the call as supported, it returns the proxy's result, or just returns. Rows
 * are keyed by song key plus a uin string, and their syncStatus value of 1, 0 or -2 drives both
 * grouping and membership checks.
 */
package com.tencent.qqmusiccar.v3.db

import com.tencent.qqmusic.common.db.room.ApkRoomDataBase
import com.tencent.qqmusic.common.db.room.entity.FavSongEntity
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.utils.HandlerUtil
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccommon.room.entity.toSongInfo
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 喜欢列表数据库操作代理
 */
object FavSongDBAdapter {

    /**
     * 获取喜欢列表
     */
    @JvmStatic
    fun getAllILike(): List<SongInfo> {
        // Bit 0 of entry 1135 gates the proxy; when the proxy says it is unsupported, the normal
        // database read below still runs.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1135].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, null, 31481)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as List<SongInfo>
            }
        }
        val uin = getCurrentUin()
        return try {
            val songs = ArrayList<SongInfo>()
            // Rows come in the order getOrderedSongsWithDetails gives. A packet adds only its
            // first songEntity, and it is skipped if it has none or if toSongInfo yields null, so
            // the list can be shorter than the number of liked rows.
            ApkRoomDataBase.getDatabase().favSongDao.getOrderedSongsWithDetails(uin).forEach {
                it.songEntity.getOrNull(0)?.toSongInfo()?.let { info ->
                    songs.add(info)
                }
            }
            MLog.d("FavSongDBAdapter", "getAllILike success ${songs.size}")
            songs
        } catch (e: Exception) {
            // Any exception becomes an empty list, so callers cannot tell a failed read from an
            // empty list of liked songs.
            MLog.d("FavSongDBAdapter", "getAllILike fail", e)
            emptyList()
        }
    }

    /**
     * 获取喜欢列表 按同步状态分组
     */
    @JvmStatic
    fun getAllILikeByStatus(): Triple<List<SongInfo>, List<SongInfo>, List<SongInfo>> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1135].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, null, 31482)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Triple<List<SongInfo>, List<SongInfo>, List<SongInfo>>
            }
        }
        val uin = getCurrentUin()
        return try {
            val favSongList = ArrayList<SongInfo>()
            val unFavSongList = ArrayList<SongInfo>()
            val delFavSongList = ArrayList<SongInfo>()
            // Each row goes into one of three lists by syncStatus; rows with any other status
            // value are dropped from all three lists.
            ApkRoomDataBase.getDatabase().favSongDao.getSongsWithDetails(uin).forEach { packet ->
                when (packet.favEntity.syncStatus) {
                    1 -> {
                        packet.songEntity.getOrNull(0)?.toSongInfo()?.let {
                            favSongList.add(it)
                        }
                    }
                    0 -> {
                        packet.songEntity.getOrNull(0)?.toSongInfo()?.let {
                            unFavSongList.add(it)
                        }
                    }
                    -2 -> {
                        packet.songEntity.getOrNull(0)?.toSongInfo()?.let {
                            delFavSongList.add(it)
                        }
                    }
                }
            }
            // The Triple holds status-0 songs first, status-1 songs second and status -2 songs
            // third. For example, rows A(1), B(0), C(-2), D(5) give ([B], [A], [C]), and D is left
            // out.
            Triple(
                unFavSongList,
                favSongList,
                delFavSongList,
            )
        } catch (e: Exception) {
            MLog.d("FavSongDBAdapter", "getAllAddILike fail", e)
            Triple(emptyList(), emptyList(), emptyList())
        }
    }

    /**
     * 把歌曲加入喜欢列表
     */
    @JvmStatic
    @JvmOverloads
    fun addToILike(songInfo: SongInfo) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1136].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(songInfo, null, 31491).isSupported) {
            return
        }
        // Delegates using the default arguments: the current uin and cancel = false, which stores
        // status 1.
        addToILikeWithUin(songInfo)
    }

   /**
     * 把歌曲加入喜欢列表
     */
    @JvmStatic
    @JvmOverloads
    fun addToILikeWithUin(songInfo: SongInfo, uin: String? = getCurrentUin(), cancel:Boolean = false) {
        // The default uin is computed through getCurrentUin at call time. An explicit null uin is
        // stored as "0" by normalizeUin.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1134].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    songInfo,
                    uin,
                    cancel
                ), null, 31480
            ).isSupported
        ) {
            return
        }
        // The entity is built inside the runnable, so its timestamp is taken when the runnable
        // runs, not when this method is called. A cancel value of true writes status 0 instead of
        // 1.
        HandlerUtil.postRunnable(DbRunnable {
            ApkRoomDataBase.getDatabase().favSongDao.insertSong(
                FavSongEntity(
                    songInfo.key,
                    System.currentTimeMillis(),
                    if (cancel) 0 else 1,
                    normalizeUin(uin)))
            MLog.d("FavSongDBAdapter", "addToILike success ${songInfo.songName}")
        })
    }

    /**
     * 把歌曲列表全部加入喜欢列表
     */
    @JvmStatic
    fun addListToILike(songInfos: List<SongInfo>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1135].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyOneArg(songInfos, null, 31484).isSupported) {
            return
        }
        // The uin is read on the calling thread before posting, so the whole batch is written
        // under the account that was current at call time.
        val uin = getCurrentUin()
        HandlerUtil.postRunnable(DbRunnable {
            ApkRoomDataBase.getDatabase().apply {
                // Song rows are written before the fav rows, inside the same posted runnable.
                apkSongDao.insertSongs(songInfos)
                var timeStamp: Long = System.currentTimeMillis()
                // 时间戳逐条递减，保持列表原有顺序
                favSongDao.insertSongs(songInfos.map {
                    // Every row gets status 0. For three songs posted at time T, the timestamps
                    // are T, T-1 and T-2.
                    FavSongEntity(it.key, timeStamp--, 0, uin)
                })
            }

            MLog.d("FavSongDBAdapter", "addToILike success size ${songInfos.size}")
        })
    }

    /**
     * 从喜欢列表移除歌曲
     */
    @JvmStatic
    @JvmOverloads
    fun deleteFromILike(songInfo: SongInfo) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1135].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(songInfo, null, 31488).isSupported) {
            return
        }
        // Delegates with the current uin and direct = false, so the row is deleted rather than
        // marked.
        deleteFromILikeWithUin(songInfo)
    }

    /**
     * 从喜欢列表移除歌曲
     */
    @JvmStatic
    @JvmOverloads
    fun deleteFromILikeWithUin(
        songInfo: SongInfo,
        uin: String? = getCurrentUin(),
        direct: Boolean = false
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1134].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    songInfo,
                    uin,
                    direct
                ), null, 31478
            ).isSupported
        ) {
            return
        }
        HandlerUtil.postRunnable(DbRunnable {
            // When direct is true, the row is kept with status -2: isInILike then reports false,
            // and getAllILikeByStatus puts the song in its third list. Otherwise the row is
            // removed outright.
            if (direct) {
                ApkRoomDataBase.getDatabase().favSongDao.insertSong(
                    FavSongEntity(
                        songInfo.key,
                        System.currentTimeMillis(),
                        -2,
                        normalizeUin(uin)))
            } else {
                ApkRoomDataBase.getDatabase().favSongDao
                    .deleteSong(songInfo.key, normalizeUin(uin))
            }

            MLog.d("FavSongDBAdapter", "deleteFromILike(direct $direct) success ${songInfo.songName}")
        })
    }

    /**
     * 从喜欢列表移除歌曲列表
     */
    @JvmStatic
    @JvmOverloads
    fun deleteListFromILike(list: List<SongInfo>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1136].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(list, null, 31489).isSupported) {
            return
        }
        deleteListFromILikeWithUin(list)
    }

    /**
     * 从喜欢列表移除歌曲列表
     */
    @JvmStatic
    @JvmOverloads
    fun deleteListFromILikeWithUin(songInfo: List<SongInfo>, uin: String? = getCurrentUin()) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1134].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    songInfo,
                    uin
                ), null, 31479
            ).isSupported
        ) {
            return
        }
        HandlerUtil.postRunnable(DbRunnable {
            // All keys go to a single deleteSongs call under one normalized uin; an empty input
            // passes an empty key list.
            ApkRoomDataBase.getDatabase().favSongDao
                .deleteSongs(songInfo.map { it.key }, normalizeUin(uin))
            MLog.d("FavSongDBAdapter", "deleteFromILike success ${songInfo.size}")
        })
    }

    /**
     * 查询歌曲是否在喜欢列表中
     */
    @JvmStatic
    fun isInILike(songInfo: SongInfo): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1135].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 31483)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        val uin = getCurrentUin()
        return try {
            val favEntity = ApkRoomDataBase.getDatabase().favSongDao
                .findSong(
                    songInfo.key,
                    uin
                )
            // A missing row or status -2 gives false. Any other status, including 0, counts as
            // liked. A thrown exception also gives false.
            val syncStatus = favEntity?.syncStatus
            val res =
                syncStatus != null && syncStatus != -2
            res
        } catch (e: Exception) {
            MLog.d("FavSongDBAdapter", "isInILike fail", e)
            false
        }
    }

    /**
     * Reads UserHelper.uin and passes it through normalizeUin, so an absent uin becomes "0" and
     * matches rows written with a null uin.
     */
    @JvmStatic
    fun getCurrentUin(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1134].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, null, 31476)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return normalizeUin(UserHelper.uin)
    }

    /**
     * Maps null to "0". Any other string, including an empty one, is returned unchanged.
     */
    private fun normalizeUin(uin: String?): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1134].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(uin, this, 31477)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return uin ?: "0"
    }

    /**
     * 更新歌曲的喜欢状态
     */
    @JvmStatic
    fun updateFavSongState(uin: String, songInfo: SongInfo, bFav: Boolean)
    {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1135].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(uin, songInfo, bFav), null, 31485).isSupported)
            return

        // The uin is used exactly as given, without normalizeUin, so a caller must pass the same
        // form that was stored.
        if (bFav) {
            HandlerUtil.postRunnable(DbRunnable {
                val adao = ApkRoomDataBase.getDatabase().favSongDao

                // Only an existing row is changed: its syncStatus is set to 0 and it is written
                // back through insertSong. If no row is found, nothing is written.
                val favEntity = adao.findSong(songInfo.key, uin)
                favEntity?.run {
                    syncStatus = 0
                    adao.insertSong(favEntity)
                }
                MLog.d("FavSongDBAdapter", "sync add local success ${songInfo.songName}")
            })
        } else {
            HandlerUtil.postRunnable(DbRunnable {
                // When bFav is false, the row is deleted, not marked -2.
                ApkRoomDataBase.getDatabase().favSongDao.deleteSong(songInfo.key, uin)
                MLog.d("FavSongDBAdapter", "sync delete local success ${songInfo.songName}")
            })
        }
    }

    /**
     * 更新歌曲的喜欢状态（batch version）
     */
    @JvmStatic
    fun updateFavSongStateList(uin: String, songInfoList: List<SongInfo>, bFav: Boolean)
    {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1135].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(uin, songInfoList, bFav), null, 31486).isSupported)
            return

        if (bFav) {
            // 更新db数据
            HandlerUtil.postRunnable(DbRunnable {
                val adao = ApkRoomDataBase.getDatabase().favSongDao
                // Each song gets its own findSong and insertSong, all inside one posted runnable;
                // songs with no row are skipped silently.
                songInfoList.forEach {
                    val favEntity = adao.findSong(it.key, uin)
                    favEntity?.run {
                        syncStatus = 0
                        adao.insertSong(favEntity)
                    }
                }
                MLog.d("FavSongDBAdapter", "sync add local success ${songInfoList.size}")
            })
        } else {
            // 更新db数据
            HandlerUtil.postRunnable(DbRunnable {
                // Each song gets its own deleteSong call instead of a single deleteSongs batch; an
                // empty list only logs a size of 0.
                songInfoList.forEach {
                    ApkRoomDataBase.getDatabase().favSongDao.deleteSong(it.key, uin)
                }
                MLog.d("FavSongDBAdapter", "sync delete local success ${songInfoList.size}")
            })
        }
    }
}
