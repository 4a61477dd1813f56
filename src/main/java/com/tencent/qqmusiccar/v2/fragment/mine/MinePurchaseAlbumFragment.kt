/*
 * Shows the signed-in user's purchased albums in the car album list and keeps that list current.
 * In onCreate the fragment collects the user id StateFlow, and each positive uin calls
 * refreshPage. refreshPage starts a single coroutine that maps paged purchase data into
 * QQMusicCarAlbumData and passes it to subscribeAlbumData. A purchase listener is registered with
 * MyAlbumManager in onCreate and removed in onDestroy; when it fires, it clears the list and
 * reloads it. Each method first checks a SwordSwitches bit and returns early if SwordProxy reports
 * the call as supported.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.map
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.listener.AlbumListListener
import com.tencent.qqmusiccar.business.userdata.MyAlbumManager
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumFragment
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest

class MinePurchaseAlbumFragment(): QQMusicCarAlbumFragment() {

    /**
     * The owner is the application object, not this fragment, so the same UserViewModel and its
     * user id outlive this fragment.
     */
    private val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(), UserViewModel.provideFactory()
    ).get(UserViewModel::class.java)

    private val mineUserDataViewModel = MineUserDataViewModel.getInstance()

    private var refreshJob: Job? = null

    /**
     * The list passed in is ignored; every purchase change clears the shown albums and reloads all
     * pages.
     */
    private val albumListListener: AlbumListListener = AlbumListListener { list ->
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1206].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(this, list), null, 9653).isSupported) {
            return@AlbumListListener
        }
        clearAlbumList()
        refreshPage()
    }

    private fun refreshPage() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1206].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 9649).isSupported) {
            return
        }
        // Cancelling first leaves at most one collector feeding subscribeAlbumData, so an older
        // stream cannot overwrite newer data.
        refreshJob?.cancel()
        // The block is suspended while the fragment is not resumed. collectLatest cancels an
        // unfinished mapping when a newer PagingData arrives.
        refreshJob = lifecycleScope.launchWhenResumed {
            mineUserDataViewModel.getPurchaseAlbum().collectLatest {data ->
                getPageWatcherOwner().onDataLoadEnd()
                // This is the paging map, so each item is converted as the list loads it; fields
                // missing from the source item become empty strings or zero.
                subscribeAlbumData(data.map {
                    QQMusicCarAlbumData(
                        it.albumid,
                        it.album_pmid ?.takeIf { it.isNotBlank() } ?: it.albummid ?: "",
                        it.album_name ?: "",
                        "",
                        it.album_url ?: "",
                        "",
                        "",
                        "",
                        it.singerid,
                        emptyList(),
                        it.singermid ?: "",
                        it.singer ?: "",
                        "",
                        "",
                        "",
                        it.song_num,
                        0
                    )
                })
                getPageWatcherOwner().onComposeEnd()
            }
        }
    }

    private suspend fun collectUin(uin: Long) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1207].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(uin), this, 9664).isSupported) {
            return
        }
        MLog.i(TAG, "collect uin = $uin")
        // A uin of zero or less only logs and leaves the current list as it is.
        if (uin > 0L) {
            MLog.i(TAG, "launchWhenResumed uin = $uin")
            refreshPage()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1205].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(savedInstanceState, this, 9647).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // Collecting a StateFlow delivers the current uin first and then only changed values, so
        // the same uin emitted twice does not refresh twice.
        lifecycleScope.launchWhenCreated {
            userViewModel.getUserIdStateFlow().collect { uin ->
                collectUin(uin)
            }
        }
        MyAlbumManager.getInstance().addPurchaseListener(albumListListener)
    }

    override fun onDestroy() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1205].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 9648).isSupported) {
            return
        }
       super.onDestroy()
        MyAlbumManager.getInstance().removePurchaseListener(albumListListener)
    }

    override fun getClickListener(): (QQMusicCarAlbumData) -> Unit {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1206].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 9651)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as (QQMusicCarAlbumData) -> Unit
            }
        }
        // Every click rechecks a separate switch bit. If that bit hands the click to SwordProxy,
        // neither the statistic nor the base action runs.
        return {
            val switches = SwordSwitches.switches1
            if (!(switches != null && (switches[1229].toInt() shr 5 and 1) > 0 &&
                        SwordProxy.proxyOneArg(it, this, 9838).isSupported)) {
                // The last field tells the two listeners apart in statistics: 2 marks an item
                // click here, and 1 marks a play-icon click.
                ClickStatistics.obtainByType(1010089)
                    .addResIdLong(it.albumId.toLong())
                    .addResType(2)
                    .addInt6(2)
                    .submit()
                // The base listener is looked up again on each click rather than stored when this
                // lambda is built.
                super.getClickListener().invoke(it)
            }
        }
    }

    override fun getClickPlayIconListener(): (QQMusicCarAlbumData) -> Unit {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1206].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 9652)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as (QQMusicCarAlbumData) -> Unit
            }
        }
        return {
            val switches = SwordSwitches.switches1
            if (!(switches != null && (switches[1227].toInt() shr 4 and 1) > 0 &&
                        SwordProxy.proxyOneArg(it, this, 9821).isSupported)) {
                ClickStatistics.obtainByType(1010089)
                    .addResIdLong(it.albumId.toLong())
                    .addResType(2)
                    .addInt6(1)
                    .submit()
                super.getClickPlayIconListener().invoke(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A restart needs both a job that was cancelled, as onPause does, and a positive uin. A
        // job that finished on its own, or one never started, reports false, and null gives false.
        if (refreshJob?.isCancelled == true && userViewModel.userIdStateFlow.value > 0) {
            refreshPage()
        }
    }

    override fun onPause() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1206].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 9650).isSupported) {
            return
        }
        super.onPause()
        // The refresh job is cancelled on pause; onResume restarts it for a logged-in user.
        refreshJob?.cancel()
    }

    companion object {
        private const val TAG = "MinePurchaseAlbumFragment"
    }
}
