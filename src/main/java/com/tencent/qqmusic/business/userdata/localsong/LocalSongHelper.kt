/*
 * Keeps per-singer or per-album song counts for local songs, turns stored rows into songs, filters
 * scanned song lists, and runs the prompt that offers to fetch covers and lyrics for local songs.
 * Most methods first test a bit in SwordSwitches.switches1; when it is set and SwordProxy reports
 * the call supported, the proxy's result, or a plain return, replaces the method body.
 * checkNeedToDownloadSongInfo gets a pending count from getNeedDownloadSize on the IO dispatcher,
 * and that call also records the check time and count in MusicPreferences. A positive count shows
 * a tip dialog whose confirm goes to onDownloadDialogClick, which either starts the batch download
 * at once or goes through askToOpenFingerMatch; every path that starts the download then opens
 * settings after 200 ms.
 */
package com.tencent.qqmusic.business.userdata.localsong

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.tencent.qqmusic.business.lyricnew.load.manager.BatchLyricLoadManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaFilterUtils
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleTipDialog
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v3.fragment.setting.SettingsV3Fragment
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.room.entity.SongEntity
import com.tencent.qqmusiccommon.room.entity.toSongInfo
import com.tencent.qqmusiccommon.util.runOnMainThreadDelayed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no fields of its own; the only state it reads or writes lives in MusicPreferences,
 * TvPreferences and the scan and lyric managers.
 */
object LocalSongHelper {

    /**
     * Counts the song under its singer (type 2) or album (type 3 or 14) in the map: one more when
     * add, else one less, the entry going once its count reaches 0.
     */
    @JvmStatic
    fun updateSongCount(map: MutableMap<LocalSongInfo, MutableInteger>, type: Int, songInfo: SongInfo, add: Boolean) {
        // Types 2 and 10 key by singer; every other type keys by album, so type 3 with albumId 7
        // and album name "A" gives LocalSongInfo(3, 7, "A").
        val key = if (type == 2 || type == 10) {
            LocalSongInfo(type, songInfo.singerId.toLong(), songInfo.singerName)
        } else {
            LocalSongInfo(type, songInfo.albumId.toLong(), songInfo.albumName)
        }
        val count = map[key]
        // The new MutableInteger is put into the map before add(1), so the stored object is the
        // one that gets incremented.
        if (add) {
            (count ?: MutableInteger().also { map[key] = it }).add(1)
        } else if (count != null) {
            count.add(-1)
            // Using <= 0 rather than == 0 also drops an entry that somehow went below zero.
            if (count.value <= 0) {
                map.remove(key)
            }
        }
    }

    /** Moves the song's count from its old singer or album to its new one. */
    @JvmStatic
    fun moveSongCount(map: MutableMap<LocalSongInfo, MutableInteger>, type: Int, oldSongInfo: SongInfo, newSongInfo: SongInfo) {
        // Old goes before new, so when both songs map to the same key the count ends where it
        // began; an entry at 1 is removed and then recreated as a fresh object.
        updateSongCount(map, type, oldSongInfo, false)
        updateSongCount(map, type, newSongInfo, true)
    }

    /** Songs of stored local song rows (LocalSongDBHelper.getScanSongs), in the same order. */
    @JvmStatic
    fun convertToSongInfoList(entities: List<SongEntity>?): List<SongInfo> =
        entities?.map { it.toSongInfo() } ?: emptyList()

    /**
     * Keeps the first song for each songId in input order and drops later repeats, so ids [5, 7,
     * 5] give [5, 7]; each kept song is logged.
     */
    @JvmStatic
    fun getUniqueSongList(songList: List<SongInfo>): ArrayList<SongInfo> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[414].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songList, null, 3317)
            if (proxyOneArg.isSupported)
                return proxyOneArg.result as ArrayList<SongInfo>
        }
        val uniqueIds = HashSet<Long>()
        val uniqueSongList = ArrayList<SongInfo>()
        for (song in songList) {
            val songId = song.songId
            if (!uniqueIds.contains(songId)) {
                uniqueIds.add(songId)
                uniqueSongList.add(song)
                MLog.i("LocalSongHelper", "[getUniqueSongList] add song: " + song.songName)
            }
        }
        return uniqueSongList
    }

    /**
     * Keeps, in input order, only songs whose filePath is non-empty and passes isLocalMediaFile;
     * each dropped song is logged by name, and an input with none left gives an empty list.
     */
    @JvmStatic
    fun filterScanSongs(songList: List<SongInfo>): ArrayList<SongInfo> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[414].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songList, null, 3318)
            if (proxyOneArg.isSupported)
                return proxyOneArg.result as ArrayList<SongInfo>
        }
        val uniqueSongList = ArrayList<SongInfo>()
        for (song in songList) {
            val filePath = song.filePath
            if (!filePath.isNullOrEmpty() && isLocalMediaFile(filePath)) {
                uniqueSongList.add(song)
                continue
            } else {
                MLog.i("LocalSongHelper", "[filterScanSongs] ignore song: " + song.songName)
            }
        }
        return uniqueSongList
    }

    /**
     * True only when the path is non-empty and LocalMediaFilterUtils.isPlayableFile accepts it;
     * the empty check short-circuits, so isPlayableFile never sees an empty path.
     */
    private fun isLocalMediaFile(filePath: String): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[414].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(filePath, this, 3319)
            if (proxyOneArg.isSupported)
                return proxyOneArg.result as Boolean
        }
        return (TextUtils.isEmpty(filePath) || !LocalMediaFilterUtils.isPlayableFile(filePath)).not()
    }

    /**
     * Runs in the caller's lifecycleScope, so the work is cancelled with that lifecycle and the
     * dialog is shown back on the main thread; forceDownloadLyric only picks the dialog text.
     */
    fun checkNeedToDownloadSongInfo(
        lifecycleScope: LifecycleCoroutineScope,
        parentFragmentManager: FragmentManager,
        forceDownloadLyric: Boolean
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[414].toInt() shr 7 and 1) > 0) {
            val array = arrayOf<Any>(lifecycleScope, parentFragmentManager, java.lang.Boolean.valueOf(forceDownloadLyric))
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(array, this, 3320)
            if (proxyMoreArgs.isSupported) return
        }

        lifecycleScope.launch {
            val launchSwitches = SwordSwitches.switches1
            // The body runs unless bit 5 of switches1[413] is set and the proxy reports the call
            // supported.
            if (launchSwitches == null || (launchSwitches[413].toInt() shr 5 and 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 3310).isSupported) {
                // Preference reads and the manager's song list query stay off the main thread
                // here.
                val needDownloadSize = withContext(Dispatchers.IO) {
                    val sizeSwitches = SwordSwitches.switches1
                    if (sizeSwitches != null && (sizeSwitches[414].toInt() shr 1 and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 3314)
                        if (proxyOneArg.isSupported) {
                            return@withContext proxyOneArg.result as Int
                        }
                    }
                    getNeedDownloadSize()
                }
                // Both -1 (no check due) and 0 skip the dialog.
                if (needDownloadSize > 0) {
                    // The forced case formats the count into a string resource; otherwise a fixed
                    // sentence without the count is shown.
                    val tip = if (forceDownloadLyric) {
                        UtilContext.getApp()
                                .getString(
                                        R.string.local_song_need_download_info_tip_dialog_text,
                                        needDownloadSize
                                )
                    } else {
                        "识别到有可以匹配的封面和歌词，是否进行匹配？"
                    }
                    SimpleTipDialog.newBuilder()
                            .setContent(tip)
                            .setNeedDismissWhenRecreate()
                            .setOnConfirmListener {
                                onDownloadDialogClick(parentFragmentManager, it)
                            }
                    .apply {
                        // Portrait screens centre the dialog; other orientations anchor it at
                        // start and bottom.
                        if (UIResolutionHandle.isCurrentPortrait()) {
                            setGravity(Gravity.CENTER)
                        } else {
                            setGravity(Gravity.START or Gravity.BOTTOM)
                        }
                    }.build().show(parentFragmentManager, "NeedToDownloadSongDialog")
                }
            }
        }
    }

    /**
     * 判断是否需要进行批量封面歌词下载
     * 当识别出的待下载本地歌曲数量与上次记录不同时，即认为需要重新申请下载封面歌词。
     * @return 需要下载的歌曲数量，不需要弹框时返回-1
     */
    private fun getNeedDownloadSize(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[415].toInt() shr 1 and 1) > 0) {
            val proxyOneArg =
                SwordProxy.proxyOneArg(null, this, 3322)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Returning -1 here leaves both stored preferences untouched, so the check runs again on
        // the next call.
        if (LocalMediaScanManager.getInstance().isScanning
            || BatchLyricLoadManager.getInstance().isBatchLoading()
            || !NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
            // 当前正在扫描或批量下载歌词中不需要重复申请下载，当前没有网络时不做检测弹框
            return -1
        }

        val lastUpdateTime = MusicPreferences.getInstance().lyricDownloadUpdateTime
        // 间隔一周再检测一次
        if (System.currentTimeMillis() - lastUpdateTime < 7 * 24 * 60 * 60 * 1000L) {
            return -1
        }

        val songInfos = BatchLyricLoadManager.getInstance().getNeedDownloadSongList()
        val lastNum = MusicPreferences.getInstance().lyricNeedDownloadNum

        MLog.d("LocalMusicViewModel", "[runCheckDownload] songInfos: " + (songInfos?.size
            ?: "null") + ", lastNum: " + lastNum + ", lastCheckTime: " + lastUpdateTime)
        // Passes when the list is non-empty and either nothing was recorded before (count 0 and
        // time 0) or the size differs from the last recorded count: last 12 and now 12 gives -1,
        // while now 15 records 15 and returns 15.
        if (!songInfos.isNullOrEmpty()
            && (lastNum == 0 && lastUpdateTime == 0L
            || songInfos.size > 0 && songInfos.size != lastNum)) {

            // The time and count are saved before the dialog is shown, so the next week returns -1
            // whatever the user chooses.
            MusicPreferences.getInstance().setLyricDownloadUpdateTime()
            MusicPreferences.getInstance().lyricNeedDownloadNum = songInfos.size

            return songInfos.size
        }
        return -1
    }

    private fun onDownloadDialogClick(fmgr: FragmentManager, view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[414].toInt() and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any>(
                        fmgr,
                        view
                ), null, 3313
            ).isSupported
        ) {
            return
        }
        // A tap while a batch download is already running does nothing.
        if (BatchLyricLoadManager.getInstance().isDownloading()) {
            // 已经在下载中了
            return
        }
        // With the matching preference already on, the download starts straight away with argument
        // 2; otherwise the user is first asked to turn matching on.
        if (TvPreferences.getInstance().isMatchGinger) {
            BatchLyricLoadManager.getInstance().startBatchDownload(2)
            ToastBuilder.showToast("BEGIN_DOWNLOAD_LYRIC_TIP")
            // After 200 ms the settings page opens with focus_position set; this lambda checks its
            // own switch bit before navigating.
            runOnMainThreadDelayed({
                val lambdaSwitches = SwordSwitches.switches1
                if (lambdaSwitches == null || (lambdaSwitches[413].toInt() shr 4 and 1) <= 0 || !SwordProxy.proxyOneArg(
                        null,
                        this,
                        3309
                    ).isSupported) {
                    val bundle = Bundle()
                    bundle.putString("focus_position", "conf_one-click_image_download")
                    NavControllerProxy.navigateTo(SettingsV3Fragment::class.java, bundle)
                }
            }, 200L)
        } else {
            askToOpenFingerMatch(fmgr)
        }
    }

    /**
     * Confirm and cancel both start the batch download; only confirm also turns the matching
     * preference on.
     */
    private fun askToOpenFingerMatch(fmgr: FragmentManager) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[415].toInt() and 1) > 0 && SwordProxy.proxyOneArg(
                fmgr,
                this,
                3321
            ).isSupported
        ) {
            return
        }
        SimpleTipDialog.newBuilder()
            .setContent(
                UtilContext.getApp()
                    .getString(R.string.local_song_recommend_open_finger_match)
            )
            .setGravity(Gravity.START or Gravity.BOTTOM)
            .setNeedDismissWhenRecreate()
            .setOnConfirmListener {
                onOpenFingerMatchClick(it)
            }
            .setOnCancelListener {
                onSkipFingerMatchClick(it)
            }
            .build()
            .apply {
                show(fmgr, "AskToOpenFingerMatchDialog")
            }
    }

    private fun onOpenFingerMatchClick(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[415].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(
                view,
                null,
                3323
            ).isSupported
        ) {
            return
        }
        // The preference is written before the download starts.
        TvPreferences.getInstance().setMatchGinger(true)
        BatchLyricLoadManager.getInstance().startBatchDownload(2)
        ToastBuilder.showToast("BEGIN_DOWNLOAD_LYRIC_TIP")
        runOnMainThreadDelayed({
            val lambdaSwitches = SwordSwitches.switches1
            if (lambdaSwitches != null && (lambdaSwitches[415].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(
                    null,
                    this,
                    3326
                ).isSupported
            ) {
                return@runOnMainThreadDelayed
            }
            val bundle = Bundle()
            bundle.putString("focus_position", "conf_one-click_image_download")
            NavControllerProxy.navigateTo(SettingsV3Fragment::class.java, bundle)
        }, 200L)
    }

    /**
     * The matching preference is left off here, so a later confirm in the download dialog asks
     * again.
     */
    private fun onSkipFingerMatchClick(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[415].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(
                view,
                null,
                3324
            ).isSupported
        ) {
            return
        }
        BatchLyricLoadManager.getInstance().startBatchDownload(2)
        ToastBuilder.showToast("BEGIN_DOWNLOAD_LYRIC_TIP")
        runOnMainThreadDelayed({
            val lambdaSwitches = SwordSwitches.switches1
            if (lambdaSwitches != null && (lambdaSwitches[415].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(
                    null,
                    this,
                    3325
                ).isSupported
            ) {
                return@runOnMainThreadDelayed
            }
            val bundle = Bundle()
            bundle.putString("focus_position", "conf_one-click_image_download")
            NavControllerProxy.navigateTo(SettingsV3Fragment::class.java, bundle)
        }, 200L)
    }
}
