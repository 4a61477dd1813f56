/*
 * Keeps the signed-in account's recent-play history in step with the cloud, both for songs and for
 * the other recent kinds: folders, albums, radio, MV, live, long audio, podcast and room. Local
 * changes arrive through the table and adapter callbacks registered in init. Those callbacks post
 * debounced messages to a dedicated handler thread, which runs either the song upload or the
 * partial folder upload. The song path uploads rows grouped by status and then uses the response
 * timestamps to decide whether to pull the cloud song list back into the local database. The
 * folder paths upload the unsynced items of each type, then save the returned timestamps or
 * refetch any type whose cloud time is newer. Shared state is the song cursor lastSyncTime
 * (mirrored in a preference), the two busy flags, pendingSync and two write locks held while
 * responses are handled.
 */
package com.tencent.qqmusiccar.v2.data.recentplay

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.tencent.qqmusic.common.db.room.ApkRoomDataBase
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.RecentPlayFolderSongAdapter
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.RecentPlayFolderTable
import com.tencent.qqmusiccar.v2.business.userdata.sp.RecentPlayPreference
import com.tencent.qqmusiccar.v2.data.recentplay.impl.RecentPlayInfoRequest
import com.tencent.qqmusiccar.v2.data.recentplay.impl.RecentPlayInfoSyncResponse
import com.tencent.qqmusiccar.v2.data.recentplay.impl.RecentPlaySyncCGIRequest
import com.tencent.qqmusiccar.v2.ext.isLiveSong
import com.tencent.qqmusiccar.v2.ext.isRadioSong
import com.tencent.qqmusiccar.v3.db.RecentDbAdapter
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper
import com.tencent.qqmusiccommon.room.entity.SongEntity
import com.tencent.qqmusiccommon.room.entity.toSongInfo
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object RecentPlaySyncCloudManager {

    private const val TAG = "RecentPlaySyncCloudManager"

    /**
     * Busy flag for the partial folder upload. It is set before the request and cleared in the
     * callback, or when there is nothing to send. A call that arrives while it is set reschedules
     * itself instead of running.
     */
    @Volatile
    private var syncing = false
    /**
     * Busy flag for the song upload, with the same rule. It is cleared at the start of the upload
     * callback, or right away when nothing qualifies for upload.
     */
    @Volatile
    private var localSyncing = false
    /**
     * Write-locked around each folder sync callback, so responses of the full and partial folder
     * uploads are handled one at a time.
     */
    private var mReadWriteFoldersLock: ReentrantReadWriteLock = ReentrantReadWriteLock()

    /**
     * Write-locked both around the song upload callback and around the clear-and-insert of the
     * cloud pull, so the two never interleave their database writes.
     */
    private var mReadWriteSongsLock: ReentrantReadWriteLock = ReentrantReadWriteLock()

    /**
     * Cloud cursor for recent songs, passed as the since-time of the song pull. It is loaded from
     * the preference in init. It advances to response.updateTime after a pull, or to the local
     * update time in handleIfNeedRequest.
     */
    private var lastSyncTime = 0L

    private var cachedSyncTime: Long = 0

    /**
     * The `what` values let hasMessages/removeMessages debounce folder and song syncs
     * independently. The handler picks the work by arg1, not by `what`.
     */
    private const val RECENT_SYNC_FOLDER_MSG_WHAT = 10002
    private const val RECENT_SYNC_MSG_WHAT = 10001
    /**
     * 5000 ms. Each schedule call restarts this window, so a burst of changes ends in one run, 5 s
     * after the last change.
     */
    private const val DELAY_TIME: Long = 5 * 1000

    private const val RECENT_SYNC_FOLDER_MSG_ACTION = 17      // 乐单同步
    private const val RECENT_SYNC_MSG_ACTION = 18            // 歌曲同步

    /**
     * When set, a song upload with nothing to send still pulls from the cloud.
     * syncCloudDataToLocal clears it first thing, so the flag is consumed even if that pull stops
     * on its network or login check.
     */
    private val pendingSync = AtomicBoolean(false)

    private val syncThread = HandlerThread("main-recent-sync-cloud").apply {
        start()
    }

    /**
     * arg2 == 1 means the song sync was scheduled with localChanged = true. Returning false lets
     * the Handler's own handleMessage run after this callback.
     */
    private val handler = Handler(syncThread.looper) { msg ->
        when (msg.arg1) {
            RECENT_SYNC_FOLDER_MSG_ACTION -> { syncPartLocalRecentFolderDataToCloud() }
            RECENT_SYNC_MSG_ACTION -> {
                MLog.i(
                    TAG,
                    "[setFolderSongChangeListener]: recent data changed, execute synchronization"
                )
                // The flag becomes fromScheduled, which decides whether an upload with no pending
                // rows still pulls from the cloud.
                syncLocalChangedRecentSongDataToCloud(msg.arg2 == 1)
            }
        }
        false
    }

    private fun applyFolderList(list: List<FolderInfo>) {
        SimpleRecentPlayListManager.getInstance().syncAllFolders(true, list)
    }

    /**
     * 同步云端最近播放歌曲数据到本地
     */
    private fun syncCloudDataToLocal() {
        // Reset before the early returns, so a request made while offline or logged out is
        // dropped, not kept for later.
        pendingSync.set(false)
        if (!ApnManager.hasNetwork()) {
            MLog.i(
                TAG,
                "[syncLocalChangedRecentSongDataToCloud]: network unavailable, just return"
            )
            return
        }
        if (!UserHelper.isLoggedIn()) {
            MLog.i(TAG, "[syncLocalChangedRecentSongDataToCloud]: not login, just return")
            return
        }
        // The pull runs asynchronously, so the caller returns at once. In the empty-upload path,
        // localSyncing is cleared while this coroutine may still be running.
        CoroutineScope(Dispatchers.IO).launch {
            // Asks for type 2 changes since lastSyncTime. A cursor of 0 asks for the whole cloud
            // list.
            val response = RecentPlaySyncCGIRequest.getRecentPlayInfo(
                2,
                lastSyncTime
            )
            MLog.d(TAG, " mReadWriteSongsLock syncCloudDataToLocal lock")
            if (response == null) {
                return@launch
            }
            // -300 is logged as "data already equal". Nothing is written and the cursor stays
            // where it is.
            if (response.code == -300) {
                MLog.i(TAG, "[syncCloudDataToLocal]: cloud data and local data are same")
                return@launch
            }
            if (response.code != 0) {
                MLog.e(
                    TAG,
                    "[syncCloudDataToLocal]: error!!! code = " + response.code
                )
                return@launch
            }
            // A missing info block or song list ends the pull silently, with the cursor unchanged.
            val playInfo = response.recentPlayInfo ?: return@launch
            val recentCloudList = playInfo.getRecentPlaySongList() ?: return@launch
            MLog.i(
                TAG,
                "[syncCloudDataToLocal]: sync all cloud data to local, size = " + recentCloudList.size
            )
            // Maps song id to last play time in milliseconds, since the cloud gives seconds: 1,234
            // s becomes 1,234,000 ms. LinkedHashMap keeps cloud order. A duplicate id keeps its
            // first position but takes the later time.
            val songPlayInfo = LinkedHashMap<Long, Long>()
            recentCloudList.forEach {
                val gson = it.getSongInfo()
                if (gson != null) {
                    songPlayInfo[gson.id] = it.getLastPlayTime() * 1000
                }
            }
            // Resolves each cloud entry. Songs found in the local song table are reused; the rest
            // are collected to fetch by id in one batch. A database exception counts as not found.
            val oplist = ArrayList<SongInfo>()
            val neednetlist = ArrayList<Long>()
            recentCloudList.forEach {
                val gson = it.getSongInfo()
                if (gson != null) {
                    val id = gson.id
                    var mSongBean: SongEntity? = null
                    try {
                        mSongBean = ApkRoomDataBase.getDatabase().apkSongDao.getSongById(id)
                    } catch (e: Exception) {
                    }
                    if (mSongBean == null) {
                        neednetlist.add(id)
                        return@forEach
                    }
                    oplist.add(mSongBean.toSongInfo())
                }
            }
            // Fetched songs go after the local hits, so oplist is not in cloud order. Play times
            // still come from songPlayInfo by id.
            val songListById = OpenApiSDKHelper.getSongListById(neednetlist)
            oplist.addAll(songListById)
            // Taken only after both lookups, so the slow network fetch happens outside the lock.
            // The clear and the insert then happen under it as one step.
            mReadWriteSongsLock.writeLock().lock()
            RecentDbAdapter.clearNormalStateSongs()
            RecentDbAdapter.addToRecent(oplist, timeMap = songPlayInfo)
            MLog.i(
                TAG,
                "[syncAllLocalRecentSongDataToCloud]: insert song to main process : " + oplist.size + " ,from net = " + neednetlist.size
            )
            // The cursor advances in memory and in the preference, so the next pull asks only for
            // later changes.
            lastSyncTime = response.updateTime
            RecentPlayPreference.setRecentSongsSyncTime(response.updateTime)
            // unlock throws IllegalMonitorStateException when the current thread does not hold the
            // lock; here that is logged instead of crashing the coroutine.
            try {
                mReadWriteSongsLock.writeLock().unlock()
                MLog.d(TAG, "mReadWriteSongsLock syncCloudDataToLocal unlock")
            } catch (e: IllegalMonitorStateException) {
                MLog.e(TAG, e)
            }
        }
    }

    /**
     * Marks that the next song upload pulls from the cloud even when it has nothing to send.
     */
    fun setSyncEnabled(enabled: Boolean) {
        pendingSync.set(enabled)
    }

    /**
     * Forgets the in-memory cloud cursors (user data caches are reset, e.g. on an account
     * change); the stored preference is kept, and the next pull asks for the whole cloud list.
     */
    fun clearCache() {
        lastSyncTime = 0
        cachedSyncTime = 0
    }

    /**
     * Loads the recent-play data of the current account after the user data reload: a cloud pull
     * of the recent songs and a sync of the recent folders.
     */
    fun initData() {
        // requestSync sets pendingSync, so the scheduled song run pulls from the cloud even when
        // there are no local changes to send.
        requestSync()
        scheduleFolderSync()
    }

    /**
     * Asks for a cloud pull of the recent songs (e.g. when the local list is empty).
     */
    fun requestSync() {
        // The delayed run arrives with fromScheduled = false. pendingSync is what forces the pull
        // if there is nothing to upload.
        pendingSync.set(true)
        scheduleSongSync()
    }

    /**
     * Debounces the folder sync by dropping any queued message and posting a new one 5 s later.
     * Calls at 0 s and 3 s produce a single run at 8 s.
     */
    fun scheduleFolderSync() {
        if (handler.hasMessages(RECENT_SYNC_FOLDER_MSG_WHAT)) {
            handler.removeMessages(RECENT_SYNC_FOLDER_MSG_WHAT)
        }
        val msg = Message()
        msg.what = RECENT_SYNC_FOLDER_MSG_WHAT
        msg.arg1 = RECENT_SYNC_FOLDER_MSG_ACTION
        handler.sendMessageDelayed(msg, DELAY_TIME)
    }

    /**
     * Same debounce for songs. The replacement message carries the flag of the latest call, not
     * that of the one it removed.
     */
    fun scheduleSongSync(localChanged: Boolean = false) {
        if (handler.hasMessages(RECENT_SYNC_MSG_WHAT)) {
            handler.removeMessages(RECENT_SYNC_MSG_WHAT)
        }
        val msg = Message()
        msg.what = RECENT_SYNC_MSG_WHAT
        msg.arg1 = RECENT_SYNC_MSG_ACTION
        msg.arg2 = if (localChanged) 1 else 0
        handler.sendMessageDelayed(msg, DELAY_TIME)
    }

    /**
     * Actions 1 and 2 schedule both syncs. Every action, those included, is forwarded to the list
     * manager as 1006.
     */
    private val onRecentDataChangeCallback = object : RecentPlayFolderTable.RecentDataChangeCallback {
        override fun onDataChanged(changeAction: Int) {
            MLog.i(TAG, "[onDataChange] changeAction: $changeAction")
            if (changeAction == 1 || changeAction == 2) {
                MLog.i(TAG, "[onDataChange] recent data has change. start to sync.")
                scheduleFolderSync()
                scheduleSongSync()
            }
            SimpleRecentPlayListManager.getInstance().notifyRecentDataChanged(1006)
        }
    }

    /**
     * Runs on the first access to the object, so the callbacks are registered and the cursor is
     * loaded before any sync can be scheduled.
     */
    init {
        // 最近播放数据变更回调
        RecentPlayFolderTable.addRecentDataChangeCallback(onRecentDataChangeCallback)
        // Action 3 is outside the 1/2 check in onRecentDataChangeCallback. If it reaches that
        // callback, it only notifies the list manager and does not schedule again.
        RecentPlayFolderSongAdapter.setCallback {
            MLog.i(TAG, "[setFolderSongChangeListener]: recent data has changed")
            scheduleFolderSync()
            scheduleSongSync()
            RecentPlayFolderTable.notifyRecentDataChange(3)
        }
        // Restores the cursor from the preference, so after a restart the pull asks only for
        // changes after the last saved time.
        lastSyncTime = RecentPlayPreference.getRecentSongsSyncTime()
        cachedSyncTime = lastSyncTime
    }

    /**
     * Uploads the current uin's song rows in add (1), change (2) and delete (-2) status as one
     * request. On success it marks add/change rows synced, removes deleted rows and compares
     * timestamps to decide on a pull. It runs on the handler thread, or on the job dispatcher when
     * called from onloginOK. With nothing to send, it pulls only if fromScheduled or pendingSync
     * is set.
     */
    private fun syncLocalChangedRecentSongDataToCloud(fromScheduled: Boolean) {
        if (!ApnManager.hasNetwork()) {
            MLog.i(
                TAG,
                "[syncLocalChangedRecentSongDataToCloud]: network unavailable, just return"
            )
            return
        }
        if (!UserHelper.isLoggedIn()) {
            MLog.i(
                TAG,
                "[syncLocalChangedRecentSongDataToCloud]: not login, just return"
            )
            return
        }
        // Rather than run concurrently, it re-posts itself with the same flag 5 s later. This
        // repeats until the earlier callback clears localSyncing.
        if (localSyncing) {
            scheduleSongSync(fromScheduled)
            return
        }
        localSyncing = true
        // Each status query returns a map of song to time. The time becomes the request's
        // lastStatTime.
        val uin = RecentDbAdapter.getCurrentUin()
        //STATUS_ADD
        val neadAddRecentSongs = RecentDbAdapter.getAllRecentByStatus(
            1,
            uin
        )
        //STATUS_CHANGE
        val neadChangeRecentSongs = RecentDbAdapter.getAllRecentByStatus(
            2,
            uin
        )
        //STATUS_DELETE
        val neadDeleteRecentSongs = RecentDbAdapter.getAllRecentByStatus(
            -2,
            uin
        )

        // oplist gathers the add and change songs to mark synced. Deleted songs stay out of it
        // because they are removed on success instead.
        val oplist = ArrayList<SongInfo>()
        val oplistMap = HashMap<Any, Any>()
        val updateRequests = ArrayList<RecentPlayInfoRequest>()
        // 添加歌曲
        MLog.i(
            TAG,
            "[syncLocalChangedRecentSongDataToCloud]: add songs = " + neadAddRecentSongs.size
        )
        // Only songs with songTypeInner 2, radio songs or live songs are uploaded. Others are not
        // added to oplist, so they are not marked synced.
        for (song in neadAddRecentSongs.keys) {
            if (song != null && (song.songTypeInner == 2 || isRadioSong(song) || isLiveSong(song))) {
                // Long-audio songs are reported under type 12, the same code getLocalUpdateTime
                // uses for long audio; all others use 2.
                val type = if (song.isLongAudioSong) 12 else 2
                // A song with no time in the map is sent with 0.
                val lastStatTime = neadAddRecentSongs[song] ?: 0L
                // The operation argument, 1, matches the add status the row was read with.
                val request = RecentPlayInfoRequest(
                    song.songId.toString(),
                    type,
                    1,
                    lastStatTime,
                    1,
                    albumId = song.albumId.toString()
                )
                // VIP songs carry an auxiliary dictionary {"vip": "1"}; other songs send none.
                if (SongInfoHelper.isVipSong(song)) {
                    val dict = HashMap<String, String>()
                    dict["vip"] = "1"
                    request.auxillaryDict = dict
                }
                updateRequests.add(request)
                oplistMap[song.songId] = 1
                oplist.add(song)
            }
        }
        // 更新歌曲
        MLog.i(
            TAG,
            "[syncLocalChangedRecentSongDataToCloud]: change songs = " + neadChangeRecentSongs.size
        )
        // Same as the add loop, but with operation 2 for changed rows.
        for (song in neadChangeRecentSongs.keys) {
            if (song != null && (song.songTypeInner == 2 || isRadioSong(song) || isLiveSong(song))) {
                val type = if (song.isLongAudioSong) 12 else 2
                val lastStatTime = neadChangeRecentSongs[song] ?: 0L
                val request = RecentPlayInfoRequest(
                    song.songId.toString(),
                    type,
                    2,
                    lastStatTime,
                    1,
                    albumId = song.albumId.toString()
                )
                if (SongInfoHelper.isVipSong(song)) {
                    val dict = HashMap<String, String>()
                    dict["vip"] = "1"
                    request.auxillaryDict = dict
                }
                updateRequests.add(request)
                oplistMap[song.songId] = 1
                oplist.add(song)
            }
        }
        // 删除歌曲
        MLog.i(
            TAG,
            "[syncLocalChangedRecentSongDataToCloud]: delete songs = " + neadDeleteRecentSongs.size
        )
        // Delete requests always use type 2, with no albumId and no VIP dictionary, even for
        // long-audio songs.
        for (song in neadDeleteRecentSongs.keys) {
            if (song != null && (song.songTypeInner == 2 || isRadioSong(song) || isLiveSong(song))) {
                val lastStatTime = neadDeleteRecentSongs[song] ?: 0L
                val request = RecentPlayInfoRequest(
                    song.songId.toString(),
                    2,
                    -2,
                    lastStatTime,
                    1
                )
                updateRequests.add(request)
                oplistMap[song.songId] = 1
            }
        }
        MLog.i(TAG, "[syncLocalChangedRecentSongDataToCloud]: all size = " + updateRequests.size)
        // Also reached when rows exist but none pass the type filter. From onloginOK,
        // fromScheduled is true, so a pull follows even with nothing uploaded.
        if (updateRequests.size == 0) {
            if (fromScheduled || pendingSync.get()) {
                syncCloudDataToLocal()
            }
            localSyncing = false
            return
        }
        // 请求云端同步最近播放数据
        RecentPlaySyncCGIRequest.syncRecentPlayInfo(updateRequests,
            object : RecentPlaySyncCGIRequest.IRecentPlayInfoCallback {
                override fun onResult(response: RecentPlayInfoSyncResponse?) {
                    // Cleared before taking the lock, so the next scheduled run can start as soon
                    // as a response arrives.
                    localSyncing = false
                    mReadWriteSongsLock.writeLock().lock()
                    MLog.d(
                        TAG,
                        "mReadWriteSongsLock syncLocalChangedRecentSongDataToCloud lock"
                    )
                    var handled = false
                    if (response != null) {
                        if (response.result == 0) {
                            MLog.i(
                                TAG,
                                "[syncLocalChangedRecentSongDataToCloud]: sync song success"
                            )
                            // Database updates happen only on result 0. On failure, the rows keep
                            // their status and are collected again on the next run.
                            if (oplist.size > 0) {
                                RecentDbAdapter.updateSongSyncSuccess(oplist, uin)
                            }
                            if (neadDeleteRecentSongs.size > 0) {
                                RecentDbAdapter.realDeleteFromRecent(
                                    neadDeleteRecentSongs.keys.filterNotNull(),
                                    uin
                                )
                            }

                            // Only the first report time is used: lastUpdateTime is treated as the
                            // cloud time and updateTime as the local one. With no report time,
                            // handled stays false and the generic failure is logged, even though
                            // the database was already updated.
                            val firstReportTime = response.reportTime?.getOrNull(0)
                            if (firstReportTime != null) {
                                val cloudUpdateTime = firstReportTime.lastUpdateTime
                                val localUpdateTime = firstReportTime.updateTime
                                handleIfNeedRequest(cloudUpdateTime, localUpdateTime)
                                handled = true
                            }
                        } else {
                            MLog.i(
                                TAG,
                                "[syncLocalChangedRecentSongDataToCloud]: sync song fail = " + response.result
                            )
                            handled = true
                        }
                    }
                    // Reached when the response is null, or on success without report times.
                    if (!handled) {
                        MLog.i(
                            TAG,
                            "[syncLocalChangedRecentSongDataToCloud]: sync song fail！！！"
                        )
                    }
                    try {
                        mReadWriteSongsLock.writeLock().unlock()
                        MLog.d(
                            TAG,
                            "mReadWriteSongsLock syncLocalChangedRecentSongDataToCloud unlock"
                        )
                    } catch (e: IllegalMonitorStateException) {
                        MLog.e(TAG, e)
                    }
                }
            }
        )
    }

    /**
     * An item whose songNum is -2 is treated as deleted and posted as an update. The rest get sync
     * state 0 for the given type.
     */
    private fun handleFolderChanges(type: Int, list: List<FolderInfo>) {
        val deletePlayInfo = ArrayList<FolderInfo>()
        val syncPlayInfo = ArrayList<FolderInfo>()
        list.forEach {
            if (it.songNum == -2) {
                deletePlayInfo.add(it)
            } else {
                syncPlayInfo.add(it)
            }
        }
        if (deletePlayInfo.isNotEmpty()) {
            MLog.d(TAG, "[syncPartFolders] deletePlayInfo folder size: ${deletePlayInfo.size}")
            SimpleRecentPlayListManager.getInstance().postFoldersUpdate(deletePlayInfo)
        }
        if (syncPlayInfo.isNotEmpty()) {
            MLog.i(TAG, "[syncPartFolders] syncPlayInfo size: ${syncPlayInfo.size}")
            SimpleRecentPlayListManager.getInstance().setRecentPlaySyncState(
                0,
                type,
                syncPlayInfo
            )
        }
    }

    /**
     * Maps a recent type to its saved cloud update time. Unknown types return 0, so any positive
     * cloud time looks newer.
     */
    private fun getLocalUpdateTime(type: Int): Long {
        return when (type) {
            3 -> RecentPlayPreference.getLong("KEY_RECENT_ALBUM_UPDATE_TIME", 0L)
            4 -> RecentPlayPreference.getLong("KEY_RECENT_FOLDER_UPDATE_TIME", 0L)
            5 -> RecentPlayPreference.getLong("KEY_RECENT_RADIO_UPDATE_TIME", 0L)
            6 -> RecentPlayPreference.getLong("KEY_RECENT_MV_UPDATE_TIME", 0L)
            10 -> RecentPlayPreference.getLong("KEY_RECENT_LIVE_UPDATE_TIME", 0L)
            12 -> RecentPlayPreference.getLong("KEY_RECENT_LONG_AUDIO_UPDATE_TIME", 0L)
            14 -> RecentPlayPreference.getLong("KEY_RECENT_PODCAST_UPDATE_TIME", 0L)
            15 -> RecentPlayPreference.getLong("KEY_RECENT_TYPE_ROOM_UPDATE_TIME", 0L)
            else -> 0L
        }
    }

    /**
     * Runs inside the song callback's lock. If the cloud time is not past the cursor, the
     * response's local time becomes the new cursor; otherwise a pull starts. The pull's coroutine
     * waits on the same lock until this callback unlocks. Example: cursor 100 and cloud 90 adopt
     * the local time, while cloud 120 pulls changes since 100.
     */
    private fun handleIfNeedRequest(cloudUpdateTime: Long, localUpdateTime: Long) {
        if (cloudUpdateTime <= lastSyncTime) {
            MLog.i(
                TAG,
                "[handleIfNeedRequest]: local data and cloud data are same, update timestamp"
            )
            lastSyncTime = localUpdateTime
            RecentPlayPreference.setRecentSongsSyncTime(localUpdateTime)
        } else if (cloudUpdateTime > lastSyncTime) {
            MLog.i(
                TAG,
                "[handleIfNeedRequest]: cloud data contains some data that local hasn't, sync now"
            )
            syncCloudDataToLocal()
        }
    }

    /**
     * Does nothing if any argument is null. The old saved time is read before saveUpdateTime
     * overwrites it, so the comparison uses the previous value. Example: saved 50, updateTime 80,
     * lastUpdateTime 70 gives 50 < 70, so the type is fetched since 80.
     */
    private fun needToUpdateFromCloud(type: Int?, updateTime: Long?, lastUpdateTime: Long?) {
        if (type == null || updateTime == null || lastUpdateTime == null) return
        MLog.i(TAG, "[syncPartFolders] updateTime: $updateTime lastUpdateTime: $lastUpdateTime")
        val localUpdateTime = getLocalUpdateTime(type)
        RecentPlayUtil.saveUpdateTime(type, updateTime)
        MLog.i(
            TAG,
            "[syncPartFolders] localUpdateTime: $localUpdateTime cloudUpdateTime: $lastUpdateTime"
        )
        if (localUpdateTime < lastUpdateTime) {
            MLog.i(TAG, "[syncPartFolders] need to sync latest data.")
            // The fetch runs after the folder lock has been released. A null response is handed to
            // parseResponseToFolderList as it is.
            CoroutineScope(Dispatchers.IO).launch {
                val response = RecentPlaySyncCGIRequest.getRecentPlayInfo(
                    type,
                    updateTime
                )
                val list = SimpleRecentPlayListManager.getInstance().parseResponseToFolderList(
                    type,
                    updateTime,
                    response
                )
                SimpleRecentPlayListManager.getInstance().syncPartFoldersToLocal(
                    type,
                    false,
                    list
                )
            }
        } else {
            MLog.i(TAG, "[syncPartFolders] already the latest data.")
        }
    }

    /**
     * Catches any Throwable raised while the fetch is started. What happens inside the callback is
     * not covered by this try.
     */
    private fun syncAllCloudDataToLocal() {
        try {
            // Types are passed in this order. The list includes 1 and leaves out 14 (podcast).
            val typeList = listOf(1, 4, 3, 5, 12, 6, 10, 15)
            SimpleRecentPlayListManager.getInstance().fetchRecentPlayInfoByTypes(typeList) {
                applyFolderList(it)
            }
        } catch (e: Throwable) {
            MLog.e(TAG, "syncAllCloudDataToLocal throwable = $e")
        }
    }

    /**
     * 同步本地乐单到云端
     */
    fun syncAllLocalRecentFolderDataToCloud() {
        // Used after login. Unlike the partial path, it has no busy flag and does not call
        // handleFolderChanges; it ends with a full refetch.
        if (!ApnManager.hasNetwork()) {
            MLog.i(TAG, "[syncAllFolders]: network unavailable, just return")
            return
        }
        if (!UserHelper.isLoggedIn()) {
            MLog.i(TAG, "[syncAllFolders]: not login, just return")
            return
        }
        val folderList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(4)
        val albumList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(3)
        val mvList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(6)
        val radioList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(5)
        // 最近−→直播
        val liveList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(10)
        // 最近——>长音频
        val longaudioList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(12)
        //最近-->电台节目
        val podcastList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(14)
        // 最近−→粉丝房间
        val roomList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(15)
        MLog.i(
            TAG,
            "[syncAllFolders] folderListSize: ${folderList.size} albumListSize: ${albumList.size} mvListSize: ${mvList.size} radioListSize: ${radioList.size} liveListSize: ${liveList.size} roomListSize: ${roomList.size}"
        )

        val updateFolders = ArrayList<FolderInfo>()
        val updateRequests = ArrayList<RecentPlayInfoRequest>()
        // Folders with dissId ≤ 0 are skipped. Items of the other types are not filtered.
        folderList.forEach {
            // 过滤无效id的乐单
            if (it.dissId > 0L) {
                updateFolders.add(it)
                updateRequests.add(
                    RecentPlayUtil.buildRequest(
                        4,
                        it
                    )
                )
            }
        }
        albumList.forEach {
            updateFolders.add(it)
            updateRequests.add(
                RecentPlayUtil.buildRequest(
                    3,
                    it
                )
            )
        }
        mvList.forEach {
            updateFolders.add(it)
            updateRequests.add(
                RecentPlayUtil.buildRequest(
                    6,
                    it
                )
            )
        }
        radioList.forEach {
            updateFolders.add(it)
            updateRequests.add(
                RecentPlayUtil.buildRequest(
                    5,
                    it
                )
            )
        }
        liveList.forEach {
            updateFolders.add(it)
            updateRequests.add(
                RecentPlayUtil.buildRequest(
                    10,
                    it
                )
            )
        }
        longaudioList.forEach {
            updateFolders.add(it)
            updateRequests.add(
                RecentPlayUtil.buildRequest(
                    12,
                    it
                )
            )
        }
        podcastList.forEach {
            updateFolders.add(it)
            updateRequests.add(
                RecentPlayUtil.buildRequest(
                    14,
                    it
                )
            )
        }
        roomList.forEach {
            updateFolders.add(it)
            updateRequests.add(
                RecentPlayUtil.buildRequest(
                    15,
                    it
                )
            )
        }
        MLog.d(TAG, "[syncAllFolders] updateFolders and size: ${updateFolders.size}  $updateFolders")
        MLog.d(
            TAG,
            "[syncAllFolders] requestParams and size: ${updateRequests.size}  $updateRequests"
        )
        // Both lists grow together, so this is the same as having no requests. Even then, the
        // cloud data is refetched.
        if (updateFolders.isEmpty() || updateRequests.isEmpty()) {
            syncAllCloudDataToLocal()
            MLog.i(
                TAG,
                "[syncAllFolders] requestParams is empty. all data has sync. no need to sync again."
            )
        } else {
            // 请求云端同步最近播放乐单
            RecentPlaySyncCGIRequest.syncRecentPlayInfo(updateRequests,
                object : RecentPlaySyncCGIRequest.IRecentPlayInfoCallback {
                    override fun onResult(response: RecentPlayInfoSyncResponse?) {
                        mReadWriteFoldersLock.writeLock().lock()
                        MLog.d(TAG, "[syncAllFolders] onDataCallback() succeed: $response")
                        val reportTimes = response?.reportTime
                        // On a null response, a non-zero result or missing report times, no
                        // timestamp is saved and no refetch runs.
                        if (response == null || response.result != 0 || reportTimes.isNullOrEmpty()) {
                            MLog.e(
                                TAG,
                                "[syncAllFolders] onDataCallback() sync error or timestamp is null. resultCode: " + response?.result
                            )
                        } else {
                            val times = response.reportTime
                            if (!times.isNullOrEmpty()) {
                                for (time in times) {
                                    MLog.d(TAG, "[syncAllFolders] onDataCallback() timestamp: $time")
                                    // Only types reported with code 0 save their time. A failed
                                    // type keeps its old time, so it is compared again later.
                                    if (time.code == 0) {
                                        RecentPlayUtil.saveUpdateTime(time.type, time.updateTime)
                                    } else {
                                        MLog.e(
                                            TAG,
                                            "[syncAllFolders] onDataCallback() sync error. no need to update timestamp..."
                                        )
                                    }
                                }
                            }
                            // The refetch runs even when some types failed.
                            syncAllCloudDataToLocal()
                        }
                        try {
                            mReadWriteFoldersLock.writeLock().unlock()
                        } catch (e: IllegalMonitorStateException) {
                            MLog.e(TAG, e)
                        }
                    }
                }
            )
        }
    }

    /**
     * 获取本地数据[FolderInfo]对应的[RecentPlayInfoRequest]数据，去查询对应id的更新时间。如果有更新就去请求接口更新数据
     */
    fun syncPartLocalRecentFolderDataToCloud() {
        if (!UserHelper.isLoggedIn()) {
            MLog.e(TAG, "[syncPartFolders] user is not login. just return.")
            return
        }

        // Checks again 5 s later; scheduleFolderSync replaces any folder message already queued.
        if (syncing) {
            // 数据正在同步,跳过此次请求
            MLog.e(TAG, "[syncPartFolders] data is syncing. just return.")
            // 5秒后重新检查同步
            scheduleFolderSync()
            return
        }
        // Set before the eight list reads, so a concurrent caller is turned away from this point
        // on.
        syncing = true
        val folderList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(4)
        val albumList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(3)
        val mvList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(6)
        val radioList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(5)
        // 最近——>长音频
        val longaudioList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(12)
        // 最近−→直播
        val liveList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(10)
        //最近-->电台节目
        val podcastList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(14)
        // 最近-->粉丝房间
        val roomList =
            SimpleRecentPlayListManager.getInstance().getUnSyncPlayData(15)
        MLog.i(
            TAG,
            "[syncPartFolders] folderListSize: ${folderList.size} albumListSize: ${albumList.size} mvListSize: ${mvList.size} radioListSize: ${radioList.size}  liveList: ${liveList.size} roomList: ${roomList.size}"
        )
        // A separate list per type lets the callback pair each report time with only the items of
        // that type.
        val updateFolders = ArrayList<FolderInfo>()
        val updateAlbums = ArrayList<FolderInfo>()
        val updateRadios = ArrayList<FolderInfo>()
        val updateLongAudios = ArrayList<FolderInfo>()
        val updateMvs = ArrayList<FolderInfo>()
        val updateLives = ArrayList<FolderInfo>()
        val updatePodcasts = ArrayList<FolderInfo>()
        val updateRooms = ArrayList<FolderInfo>()
        val requestParams = ArrayList<RecentPlayInfoRequest>()

        folderList.forEach {
            // 过滤无效id的乐单
            if (it.dissId > 0L) {
                updateFolders.add(it)
                requestParams.add(
                    RecentPlayUtil.buildRequest(
                        4,
                        it
                    )
                )
            }
        }
        albumList.forEach {
            updateAlbums.add(it)
            requestParams.add(
                RecentPlayUtil.buildRequest(
                    3,
                    it
                )
            )
        }
        mvList.forEach {
            updateMvs.add(it)
            requestParams.add(
                RecentPlayUtil.buildRequest(
                    6,
                    it
                )
            )
        }
        radioList.forEach {
            updateRadios.add(it)
            requestParams.add(
                RecentPlayUtil.buildRequest(
                    5,
                    it
                )
            )
        }

        liveList.forEach {
            updateLives.add(it)
            requestParams.add(
                RecentPlayUtil.buildRequest(
                    10,
                    it
                )
            )
        }

        longaudioList.forEach {
            updateLongAudios.add(it)
            requestParams.add(
                RecentPlayUtil.buildRequest(
                    12,
                    it
                )
            )
        }

        podcastList.forEach {
            updatePodcasts.add(it)
            requestParams.add(
                RecentPlayUtil.buildRequest(
                    14,
                    it
                )
            )
        }
        roomList.forEach {
            updateRooms.add(it)
            requestParams.add(
                RecentPlayUtil.buildRequest(
                    15,
                    it
                )
            )
        }
        MLog.d(
            TAG,
            "[syncPartFolders] updateFolders and size: ${updateFolders.size} $updateFolders"
        )
        MLog.d(
            TAG,
            "[syncPartFolders] updateAlbums and size: ${updateAlbums.size} $updateAlbums"
        )
        MLog.d(
            TAG,
            "[syncPartFolders] updateRadios and size: ${updateRadios.size} $updateRadios"
        )
        MLog.d(
            TAG,
            "[syncPartFolders] updateMvs and size: ${updateMvs.size} $updateMvs"
        )
        MLog.d(
            TAG,
            "[syncPartFolders] requestParams and size: ${requestParams.size}  $requestParams"
        )
        MLog.d(TAG, "[syncPartFolders]: liveParams and size: $updateLives")
        MLog.d(TAG, "[syncPartFolders]: longaudioParams and size: $updateLongAudios")
        MLog.d(TAG, "[syncPartFolders]: podcastsParams and size: $updatePodcasts")
        MLog.d(TAG, "[syncPartFolders]: roomParams and size: $updateRooms")
        // Clears the busy flag before returning, since no callback will run to clear it.
        if (requestParams.isEmpty()) {
            MLog.i(TAG, "[syncPartFolders] requestParams is empty. just return...")
            syncing = false
            return
        }
        MLog.i(TAG, "[syncPartFolders] sync data delay start...")

        // 请求云端同步最近播放乐单
        RecentPlaySyncCGIRequest.syncRecentPlayInfo(requestParams,
            object : RecentPlaySyncCGIRequest.IRecentPlayInfoCallback {
                override fun onResult(response: RecentPlayInfoSyncResponse?) {
                    // The busy flag is cleared under the lock, whether the response is good or
                    // not.
                    mReadWriteFoldersLock.writeLock().lock()
                    MLog.d(TAG, "[syncPartFolders] succeed: $response")
                    syncing = false
                    if (response != null && response.result == 0) {
                        val reportTimes = response.reportTime
                        if (!reportTimes.isNullOrEmpty()) {
                            for (timestamp in reportTimes) {
                                // For each code-0 report whose type has items in this batch, local
                                // changes are applied first, then the timestamps compared. Reports
                                // for types with no items in the batch are skipped.
                                if (timestamp.code == 0 && timestamp.type == 4 && updateFolders.isNotEmpty()) {
                                    // 先更新数据，再更新时间戳
                                    handleFolderChanges(timestamp.type, updateFolders)
                                    needToUpdateFromCloud(
                                        timestamp.type,
                                        timestamp.updateTime,
                                        timestamp.lastUpdateTime
                                    )
                                }
                                if (timestamp.code == 0 && timestamp.type == 3 && updateAlbums.isNotEmpty()) {
                                    handleFolderChanges(timestamp.type, updateAlbums)
                                    needToUpdateFromCloud(
                                        timestamp.type,
                                        timestamp.updateTime,
                                        timestamp.lastUpdateTime
                                    )
                                }
                                if (timestamp.code == 0 && timestamp.type == 5 && updateRadios.isNotEmpty()) {
                                    handleFolderChanges(timestamp.type, updateRadios)
                                    needToUpdateFromCloud(
                                        timestamp.type,
                                        timestamp.updateTime,
                                        timestamp.lastUpdateTime
                                    )
                                }
                                if (timestamp.code == 0 && timestamp.type == 12 && updateLongAudios.isNotEmpty()) {
                                    handleFolderChanges(timestamp.type, updateLongAudios)
                                    needToUpdateFromCloud(
                                        timestamp.type,
                                        timestamp.updateTime,
                                        timestamp.lastUpdateTime
                                    )
                                }
                                if (timestamp.code == 0 && timestamp.type == 6 && updateMvs.isNotEmpty()) {
                                    handleFolderChanges(timestamp.type, updateMvs)
                                    needToUpdateFromCloud(
                                        timestamp.type,
                                        timestamp.updateTime,
                                        timestamp.lastUpdateTime
                                    )
                                }
                                if (timestamp.code == 0 && timestamp.type == 10 && updateLives.isNotEmpty()) {
                                    handleFolderChanges(timestamp.type, updateLives)
                                    needToUpdateFromCloud(
                                        timestamp.type,
                                        timestamp.updateTime,
                                        timestamp.lastUpdateTime
                                    )
                                }
                                if (timestamp.code == 0 && timestamp.type == 14 && updatePodcasts.isNotEmpty()) {
                                    handleFolderChanges(timestamp.type, updatePodcasts)
                                    needToUpdateFromCloud(
                                        timestamp.type,
                                        timestamp.updateTime,
                                        timestamp.lastUpdateTime
                                    )
                                }
                                if (timestamp.code == 0 && timestamp.type == 15 && updateRooms.isNotEmpty()) {
                                    handleFolderChanges(timestamp.type, updateRooms)
                                    needToUpdateFromCloud(
                                        timestamp.type,
                                        timestamp.updateTime,
                                        timestamp.lastUpdateTime
                                    )
                                }
                            }
                        }
                    }
                    try {
                        mReadWriteFoldersLock.writeLock().unlock()
                    } catch (e: IllegalMonitorStateException) {
                        MLog.e(TAG, e)
                    }
                }
            }
        )
    }

    /**
     * The helper is reset on the calling thread. Refreshing the lists and zeroing the cursor, in
     * memory and in the preference, run on the job dispatcher. The change callbacks stay
     * registered.
     */
    fun onLogout() {
        RecentPlayListHelper.getInstance().onLogout()
        runInJobDispatcher {
            SimpleRecentPlayListManager.getInstance().refreshAllFolders()
            RecentPlayListHelper.getInstance().refreshRecentPlayList()
            RecentPlayPreference.setRecentSongsSyncTime(0L)
            lastSyncTime = 0
            cachedSyncTime = 0
        }
    }

    /**
     * Uins are updated first, so the by-uin status queries then find rows recorded before login.
     * Songs upload with fromScheduled = true, so the cloud list is pulled even with nothing to
     * send. A full folder sync follows.
     */
    fun onloginOK() {
        runInJobDispatcher {
            // 更新旧的数据库和新的数据库的uin
            RecentDbAdapter.updateAllRecentUin()
            RecentPlayListHelper.getInstance().updateAllRecentUin()
            SimpleRecentPlayListManager.getInstance().refreshAllFolders()
            RecentPlayFolderTable.addRecentDataChangeCallback(onRecentDataChangeCallback)
            syncLocalChangedRecentSongDataToCloud(true)
            syncAllLocalRecentFolderDataToCloud()
        }
    }

    /**
     * Resets only the in-memory song cursor. The preference keeps its value, which init reloads on
     * the next start.
     */
    fun resetTimestamp() {
        lastSyncTime = 0
    }
}
