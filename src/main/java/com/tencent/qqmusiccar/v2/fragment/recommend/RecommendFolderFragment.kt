/*
 * Shows recommended song-list folders in a recycler view, taken from one entry of the shared
 * recommendation feed. onCreate reads which feed entry to show from the arguments, gets a
 * RecommendViewModel from the activity's store and a PlayerStateViewModel from the application,
 * then starts collectors. The feed collector either fills the adapter or asks for the
 * recommendation data again. Two player-state collectors refresh the adapter's play indicators
 * whenever playback changes. Each method first checks a bit in SwordSwitches; when that bit is set
 * and SwordProxy reports the call as supported, the proxy's result replaces the normal body.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarAdapter
import com.tencent.qqmusiccar.v2.common.QQMusicCarNormalSongListInfoData
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVWithoutPagingFragment
import com.tencent.qqmusiccar.v2.common.songlist.QQMusicCarSongListViewHolder
import com.tencent.qqmusiccar.v2.common.songlist.QQMusicSongListData
import com.tencent.qqmusiccar.v2.model.home.RecommendInfoType
import com.tencent.qqmusiccar.v2.viewmodel.home.RecommendViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import kotlinx.coroutines.launch

class RecommendFolderFragment :
    QQMusicCarRVWithoutPagingFragment<QQMusicSongListData, QQMusicCarSongListViewHolder>(true) {

    private lateinit var recommendViewModel: RecommendViewModel

    private lateinit var playerStateViewModel: PlayerStateViewModel

    /**
     * Position of this fragment's entry in the feed list; -1 means none, so getOrNull in the
     * collector yields null and a refetch is requested.
     */
    private var index = -1

    override fun getRecyclerViewId(): Int {
        val switches1 = SwordSwitches.switches1
        // Bit 0 of switches1[749] selects the proxy path; otherwise the fixed recyclerView id is
        // returned.
        if (switches1 != null && (switches1[749].toInt() and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 5993)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        return R.id.recyclerView
    }

    override fun createAdapter(): QQMusicCarAdapter<QQMusicSongListData, QQMusicCarSongListViewHolder> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[749].toInt() shr 1 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 5994)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as QQMusicCarAdapter<QQMusicSongListData, QQMusicCarSongListViewHolder>
            }
        }
        // The item layout is chosen through UIResolutionHandle, so the same adapter uses a
        // screen-specific variant of item_search_song_list; the adapter's coroutine work is tied
        // to this fragment's lifecycleScope.
        return QQMusicCarAdapter(
            QQMusicCarNormalSongListInfoData(
                layoutId = UIResolutionHandle.resolveLayoutRes(R.layout.item_search_song_list),
                lifecycleCoroutineScope = lifecycleScope,
                onItemClick = { folder: QQMusicSongListData, position: Int ->
                    val switches = SwordSwitches.switches1
                    if (switches != null && (switches[723].toInt() shr 2 and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf(folder, position), this, 5787).isSupported
                    ) {
                        return@QQMusicCarNormalSongListInfoData
                    }
                },
                iconClick = { folder: QQMusicSongListData, position: Int ->
                    val switches = SwordSwitches.switches1
                    if (switches != null && (switches[750].toInt() shr 4 and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf(folder, position), this, 6005).isSupported
                    ) {
                        return@QQMusicCarNormalSongListInfoData
                    }
                }
            )
        )
    }

    override fun getLayoutId(): Int {
        val switches1 = SwordSwitches.switches1
        // Same switch-then-proxy gate as the other overrides, here on bit 7 of switches1[748],
        // falling back to the shared recycler-view layout.
        if (switches1 != null && (switches1[748].toInt() shr 7 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 5992)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        return R.layout.fragment_qqmusiccar_recyclerview
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        // When the proxy handles onCreate, super.onCreate and all setup below are skipped, so none
        // of the view models or collectors exist.
        if (switches1 != null && (switches1[748].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(savedInstanceState, this, 5991).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        // A missing argument bundle or missing "key_index" both give -1.
        index = arguments?.getInt("key_index", -1) ?: -1

        // Scoping to the activity's viewModelStore gives every owner using that store the same
        // RecommendViewModel, so the feed fetched elsewhere is seen here. recommendViewModel is
        // only assigned when activity is non-null, yet the collector below reads it.
        activity?.let {
            val recommendVMFactory = RecommendViewModel.provideFactory()
            recommendViewModel = ViewModelProvider(it.viewModelStore, recommendVMFactory)[RecommendViewModel::class.java]
        }
        // Keyed on the application instance, so this PlayerStateViewModel outlives the activity.
        playerStateViewModel = ViewModelProvider(
            MusicApplication.getInstance()
        )[PlayerStateViewModel::class.java]
        // collect never returns while the flow is active, so this coroutine is dedicated to the
        // feed; the player flows need their own coroutines below.
        lifecycleScope.launchWhenCreated {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[748].toInt() shr 2 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 5987)
                if (swordProxyResult.isSupported) {
                    return@launchWhenCreated
                }
            }
            recommendViewModel.feedConfig.collect { feedLists ->
                val collectSwitches = SwordSwitches.switches1
                if (collectSwitches != null && (collectSwitches[723].toInt() shr 1 and 1) > 0) {
                    val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(feedLists), this, 5786)
                    if (swordProxyResult.isSupported) {
                        return@collect
                    }
                }
                // onDataLoadEnd is called for every emission before the data is used, and
                // onComposeEnd after the adapter is updated or a refetch is requested.
                pageWatcherOwner.onDataLoadEnd()
                // An empty feed means nothing has been loaded yet, so a fetch is requested, gated
                // by runWithLogin.
                if(feedLists.isEmpty()) {
                    runWithLogin {
                        val loginSwitches = SwordSwitches.switches1
                        if (loginSwitches != null && (loginSwitches[722].toInt() shr 7 and 1) > 0 &&
                            SwordProxy.proxyOneArg(null, this, 5784).isSupported
                        ) {
                            return@runWithLogin
                        }
                        recommendViewModel.fetchRecommendData()
                    }
                }else {
                    // Example: with index 2 and three entries whose third has name equal to
                    // RecommendInfoType.SongList.value, data is that entry; with index -1, index
                    // 5, or a different name, data is null and the else branch refetches.
                    val folderData = feedLists.getOrNull(index)
                    val data = folderData.takeIf { it?.name == RecommendInfoType.SongList.value }
                    // An entry of the right kind but with an empty detail list is treated like a
                    // missing one and also triggers a fetch.
                    if (data != null && data.detail.isNotEmpty()) {
                        // Each detail item becomes one folder row, mapping name, pic and itemId
                        // onto dissname, imgurl and dissid, with type fixed at 22.
                        var children = data.detail.map {
                            QQMusicSongListData(
                                dissname = it.name,
                                imgurl = it.pic,
                                dissid = it.itemId,
                                type = 22
                            )
                        }
                        // The list is copied into a new ArrayList before being assigned as the
                        // adapter's data, and then the content view is shown in place of the
                        // loading state.
                        mQQMusicCarAdapter.data = ArrayList(children)
                        showContentView(true)
                    } else {
                        runWithLogin {
                            val loginSwitches = SwordSwitches.switches1
                            if (loginSwitches != null && (loginSwitches[723].toInt() and 1) > 0 &&
                                SwordProxy.proxyOneArg(null, this, 5785).isSupported
                            ) {
                                return@runWithLogin
                            }
                            recommendViewModel.fetchRecommendData()
                        }
                    }
                }
                pageWatcherOwner.onComposeEnd()
            }
        }
        // This outer coroutine only starts two child launches, so both player flows are collected
        // at the same time rather than one blocking the other.
        lifecycleScope.launchWhenCreated {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[752].toInt() shr 3 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 6020)
                if (swordProxyResult.isSupported) {
                    return@launchWhenCreated
                }
            }
            lifecycleScope.launch {
                val launchSwitches = SwordSwitches.switches1
                if (launchSwitches != null && (launchSwitches[749].toInt() shr 2 and 1) > 0) {
                    val swordProxyResult = SwordProxy.proxyOneArg(null, this, 5995)
                    if (swordProxyResult.isSupported) {
                        return@launch
                    }
                }
                // Every playSongState emission, whatever its value, makes the adapter re-evaluate
                // which row shows the playing state.
                playerStateViewModel.playSongState.collect { state ->
                    val collectSwitches = SwordSwitches.switches1
                    if (collectSwitches != null && (collectSwitches[748].toInt() shr 1 and 1) > 0) {
                        val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(state), this, 5986)
                        if (swordProxyResult.isSupported) {
                            return@collect
                        }
                    }
                    mQQMusicCarAdapter.notifyPlayActionChanged()
                }
            }
            lifecycleScope.launch {
                val launchSwitches = SwordSwitches.switches1
                if (launchSwitches != null && (launchSwitches[749].toInt() shr 5 and 1) > 0) {
                    val swordProxyResult = SwordProxy.proxyOneArg(null, this, 5998)
                    if (swordProxyResult.isSupported) {
                        return@launch
                    }
                }
                // playStateFlow changes, such as playback pausing or resuming, trigger the same
                // adapter refresh as song changes.
                playerStateViewModel.playStateFlow.collect { state ->
                    val collectSwitches = SwordSwitches.switches1
                    if (collectSwitches != null && (collectSwitches[750].toInt() and 1) > 0) {
                        val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(state), this, 6001)
                        if (swordProxyResult.isSupported) {
                            return@collect
                        }
                    }
                    mQQMusicCarAdapter.notifyPlayActionChanged()
                }
            }
        }
    }

    companion object
}
