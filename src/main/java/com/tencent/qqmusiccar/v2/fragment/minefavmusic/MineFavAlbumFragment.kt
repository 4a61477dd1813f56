/*
 * Shows the user's favourite albums as a grid and keeps that grid in step with two sources of
 * album data. onViewCreated shows a loading page, registers a listener with MyAlbumManager, starts
 * observers on the user-data view model and asks it to load favourites once the fragment is
 * started; onDestroyView removes the listener again. Both the listener (FolderInfo lists) and the
 * view model flow are mapped into QQMusicCarAlbumData and pushed into the same cleanAdapter, so
 * whichever source reports last decides what the grid shows. Almost every method first tests one
 * bit of SwordSwitches.switches1, and when that bit is set and SwordProxy reports the call as
 * supported, it returns early with the proxy's result where a value is needed.
 */
package com.tencent.qqmusiccar.v2.fragment.minefavmusic

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.listener.AlbumListListener
import com.tencent.qqmusiccar.business.userdata.MyAlbumManager
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumCleanHolder
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.GridCleanAdapter
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 喜欢的专辑
 */
class MineFavAlbumFragment : QQMusicCarRVCleanAdapterFragment() {

    /**
     * Built with the application instance as the ViewModelStoreOwner, so this UserViewModel and
     * its userIdStateFlow come from a store that outlives this fragment.
     */
    private val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    )[UserViewModel::class.java]
    /**
     * Shared view model whose loadFavAlbums, favAlbumLoading and favAlbumFlow drive the loading,
     * empty, offline and content pages below.
     */
    private val userDataViewModel = MineUserDataViewModel.getInstance()
    /**
     * Called by MyAlbumManager with a list of FolderInfo between addListener in onViewCreated and
     * removeListener in onDestroyView. The work is posted to Dispatchers.Main so that
     * setAlbumData, which changes pages and adapter data, runs on the main thread whatever thread
     * calls the listener.
     */
    private val mFavAlbumListener = AlbumListListener { list ->
        val switches1 = SwordSwitches.switches1
        // Example of the bit test: if byte 789 held 32, then 32 shr 5 is 1 and 1 and 1 is 1, so
        // the proxy is consulted; any value with bit 5 clear skips it. Every guard in this class
        // uses the same pattern with other bytes and shifts.
        if (switches1 != null && ((switches1[789].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, list), null, 6318)
            if (!proxyOneArg.isSupported) {
            } else {
                return@AlbumListListener
            }
        }

        // Runs in the fragment's lifecycleScope rather than the view's, so it is cancelled only
        // when the fragment itself is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[805].toInt() shr 5) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6446)
                if (!proxyOneArg.isSupported) {
                } else {
                    return@launch
                }
            }

            // toList takes a snapshot of the received collection before setAlbumData maps it.
            setAlbumData(list.toList())
        }
    }

    /**
     * Builds the JSON string stored in the adapter's extraInfo for click reporting; clicktype and
     * restype are fixed and only int6 depends on the argument.
     */
    private fun buildClickStatistics(fromPlayBtn: Boolean): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[788].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(fromPlayBtn, this, 6312)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }

        // Example: fromPlayBtn = true gives int6 = 1, used for playClickStatistics; false gives
        // int6 = 2, used for jumpClickStatistics.
        val subdataType = if (fromPlayBtn) {
            1
        } else {
            2
        }
        return GsonHelper.safeObjectToString(
            mapOf(
                "clicktype" to "1011619",
                "int6" to subdataType,
                "restype" to "10002"
            )
        )
    }

    /**
     * Sets up three observers tied to viewLifecycleOwner: the user id chooses between loading and
     * a login prompt, the loading flag shows the loading page, and the album flow picks the
     * content, empty or offline page. It reads viewLifecycleOwner, so it must only run once the
     * view exists, as it does from onViewCreated.
     */
    private fun observeAlbumState() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[788].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6307)
            if (!proxyOneArg.isSupported) {
            } else {
                return
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[798].toInt() shr 6) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6391)
                if (!proxyOneArg.isSupported) {
                } else {
                    return@launchWhenCreated
                }
            }

            // Every emitted uin triggers its own handling, so logging in or switching account
            // reloads favourites without recreating the fragment.
            userViewModel.userIdStateFlow.collect { uin ->
                val collectSwitches = SwordSwitches.switches1
                if (collectSwitches != null && ((collectSwitches[803].toInt() shr 1) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf<Any?>(uin, null), this, 6426)
                    if (!proxyOneArg.isSupported) {
                    } else {
                        return@collect
                    }
                }

                // A uin of 0 or below counts as logged out: no load is requested and a need-login
                // page is shown whose action opens LoginDialog.
                if (uin > 0) {
                    MLog.i("MineFavAlbumFragment", "launchWhenCreated uin = $uin")
                    userDataViewModel.loadFavAlbums(uin = uin)
                } else {
                    showNeedLogin {
                        val loginSwitches = SwordSwitches.switches1
                        if (loginSwitches != null && ((loginSwitches[796].toInt() shr 6) and 1) > 0) {
                            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6375)
                            if (!proxyOneArg.isSupported) {
                            } else {
                                return@showNeedLogin
                            }
                        }

                        LoginDialog().showInActivity()
                    }
                }
            }
        }

        // Only true changes the page here; false leaves the page alone, because the favAlbumFlow
        // collector replaces it with content, empty or offline.
        userDataViewModel.favAlbumLoading.observe(viewLifecycleOwner) { loading ->
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[798].toInt() shr 4) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(loading, this, 6389)
                if (!proxyOneArg.isSupported) {
                } else {
                    return@observe
                }
            }

            if (loading) {
                showLoading()
            }
        }

        /**
         * 监听喜欢的专辑数据并刷新列表
         */
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[782].toInt() shr 4) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6261)
                if (!proxyOneArg.isSupported) {
                } else {
                    return@launchWhenStarted
                }
            }

            // Runs for each emission of favAlbumFlow while the view is at least started. These
            // items use their own field names (dirType, url, singerName), unlike the FolderInfo
            // mapping in setAlbumData.
            userDataViewModel.favAlbumFlow.collect { albums ->
                val collectSwitches = SwordSwitches.switches1
                if (collectSwitches != null && ((collectSwitches[782].toInt() shr 7) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf<Any?>(albums, null), this, 6264)
                    if (!proxyOneArg.isSupported) {
                    } else {
                        return@collect
                    }
                }

                val list = albums.map {
                    QQMusicCarAlbumData(
                        albumId = it.albumId,
                        albumName = it.albumName.orEmpty(),
                        type = it.dirType,
                        albumPic = it.url.orEmpty(),
                        albumMid = it.albumMid.orEmpty(),
                        singerName = it.singerName.orEmpty()
                    )
                }
                // onDataLoadEnd is reported before the page is chosen and onComposeEnd after it,
                // so each emission is bracketed for pageWatcherOwner.
                pageWatcherOwner.onDataLoadEnd()
                if (list.isEmpty()) {
                    // An empty result is split by connectivity: no favourites with network
                    // available calls showEmpty, while no favourites offline calls
                    // showNetworkUnavailable with a retry action.
                    if (!NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
                        showNetworkUnavailable {
                            val retrySwitches = SwordSwitches.switches1
                            if (retrySwitches != null && ((retrySwitches[811].toInt() shr 2) and 1) > 0) {
                                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6491)
                                if (!proxyOneArg.isSupported) {
                                } else {
                                    return@showNetworkUnavailable
                                }
                            }

                            // The retry reads userIdStateFlow.value at click time, so it reloads
                            // for whoever is signed in then, including a uin of 0 if the user has
                            // since logged out.
                            lifecycleScope.launch {
                                val reloadSwitches = SwordSwitches.switches1
                                if (reloadSwitches != null && ((reloadSwitches[809].toInt() shr 2) and 1) > 0) {
                                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6475)
                                    if (!proxyOneArg.isSupported) {
                                    } else {
                                        return@launch
                                    }
                                }

                                userDataViewModel.loadFavAlbums(
                                    uin = userViewModel.userIdStateFlow.value,
                                )
                            }
                        }
                    } else {
                        showEmpty()
                    }
                } else {
                    showContent(true)
                    cleanAdapter.setData(list)
                }
                pageWatcherOwner.onComposeEnd()
            }
        }
    }

    /**
     * Renders a FolderInfo list from the MyAlbumManager listener through the same adapter as the
     * flow path. Unlike the flow collector, an empty list always shows the empty page here, with
     * no network check.
     */
    private fun setAlbumData(favAlbums: List<FolderInfo>?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[788].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(favAlbums, this, 6308)
            if (!proxyOneArg.isSupported) {
            } else {
                return
            }
        }

        // A null list becomes an empty one and shows the empty page; a null name, picUrl,
        // albumMid or singerName becomes an empty string.
        val list = favAlbums?.map { album ->
            QQMusicCarAlbumData(
                albumId = album.id.toInt(),
                albumName = album.name.orEmpty(),
                type = album.type,
                albumPic = album.picUrl.orEmpty(),
                albumMid = album.albumMid.orEmpty(),
                singerName = album.authorName.orEmpty()
            )
        } ?: emptyList()
        // Non-empty data switches to the content page and hands the mapped list to cleanAdapter;
        // empty data never reaches the adapter.
        if (list.isEmpty()) {
            showEmpty()
        } else {
            showContent(true)
            cleanAdapter.setData(list)
        }
    }

    /**
     * Each resume, after the superclass has run, submits one exposure record with int7 set to 2.
     */
    override fun onResume() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[788].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6310)
            if (!proxyOneArg.isSupported) {
            } else {
                return
            }
        }

        super.onResume()
        ExposureStatistics.obtainByType(5010301).addInt7(2).submit()
    }

    /**
     * The RecyclerView id that goes with the layout returned by getLayoutId.
     */
    override fun getRecyclerViewId(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[789].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6315)
            if (!proxyOneArg.isSupported) {
            } else {
                return proxyOneArg.result as Int
            }
        }

        return R.id.recyclerView
    }

    override fun getLayoutId(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[789].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6314)
            if (!proxyOneArg.isSupported) {
            } else {
                return proxyOneArg.result as Int
            }
        }

        return R.layout.fragment_qqmusiccar_recyclerview
    }

    /**
     * true selects grid mode, matching the GridCleanAdapter built in createCleanAdapter.
     */
    override fun isGridMode(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[789].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6317)
            if (!proxyOneArg.isSupported) {
            } else {
                return proxyOneArg.result as Boolean
            }
        }

        return true
    }

    override fun getPageStyle(): BaseFragment.PageStyle {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[789].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6316)
            if (!proxyOneArg.isSupported) {
            } else {
                return proxyOneArg.result as BaseFragment.PageStyle
            }
        }

        return BaseFragment.PageStyle.FULL
    }

    /**
     * Builds a grid adapter that registers QQMusicCarAlbumCleanHolder as its one holder type for
     * album cells.
     */
    override fun createCleanAdapter(): CleanAdapter {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[789].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6313)
            if (!proxyOneArg.isSupported) {
            } else {
                return proxyOneArg.result as CleanAdapter
            }
        }

        return GridCleanAdapter(this).apply {
            registerHolders(
                QQMusicCarAlbumCleanHolder::class.java
            )
            // Two different strings are stored: jumpClickStatistics carries int6 2 and
            // playClickStatistics carries int6 1, both built once when the adapter is created.
            extraInfo.putExtra("jumpClickStatistics", buildClickStatistics(false))
            extraInfo.putExtra("playClickStatistics", buildClickStatistics(true))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[788].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, savedInstanceState), this, 6309)
            if (!proxyOneArg.isSupported) {
            } else {
                return
            }
        }

        super.onViewCreated(view, savedInstanceState)
        // The loading page appears at once, before any source has reported, and stays until the
        // album flow or the listener picks another page.
        showLoading()

        // Paired with removeListener in onDestroyView, so the listener only calls setAlbumData
        // while a view exists.
        MyAlbumManager.getInstance().addListener(mFavAlbumListener)
        // Observers are attached before the initial load is requested below, so the first
        // favAlbumLoading and favAlbumFlow updates from that load are seen.
        observeAlbumState()
        // withStarted suspends until the lifecycle reaches STARTED, but its block is not itself a
        // suspending lambda, so the load is started from it in a separate coroutine.
        lifecycleScope.launch {
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[812].toInt() shr 3) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6500)
                if (!proxyOneArg.isSupported) {
                } else {
                    return@launch
                }
            }

            withStarted<Unit> {
                val startedSwitches = SwordSwitches.switches1
                if (startedSwitches != null && ((startedSwitches[779].toInt() shr 3) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6236)
                    if (!proxyOneArg.isSupported) {
                    } else {
                        return@withStarted
                    }
                }

                lifecycleScope.launch {
                    val loadSwitches = SwordSwitches.switches1
                    if (loadSwitches != null && ((loadSwitches[797].toInt() shr 3) and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6380)
                        if (!proxyOneArg.isSupported) {
                        } else {
                            return@launch
                        }
                    }

                    // Requests favourites for the current uin; the userIdStateFlow collector in
                    // observeAlbumState also requests a load for each uin, so this is not the only
                    // request at start-up.
                    userDataViewModel.loadFavAlbums(
                        uin = userViewModel.userIdStateFlow.value,
                    )
                }
            }
        }
    }

    override fun getPageType(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[788].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6306)
            if (!proxyOneArg.isSupported) {
            } else {
                return proxyOneArg.result as Int
            }
        }

        return 0
    }

    /**
     * super.onDestroyView runs first, then the listener is removed, after which MyAlbumManager
     * updates no longer reach setAlbumData.
     */
    override fun onDestroyView() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[788].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 6311)
            if (!proxyOneArg.isSupported) {
            } else {
                return
            }
        }

        super.onDestroyView()
        MyAlbumManager.getInstance().removeListener(mFavAlbumListener)
    }

    companion object
}
