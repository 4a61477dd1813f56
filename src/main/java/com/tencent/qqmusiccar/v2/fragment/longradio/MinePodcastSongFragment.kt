/*
 * Shows the signed-in user's favourite podcast episodes as a list inside a long-audio song page,
 * with the header hidden. The list is fetched off the main thread in refreshData. That runs when
 * the view is created, whenever the fragment is shown again, and whenever PodcastSyncManager
 * reports a favourites change. The change listener is only registered between onStart and onStop,
 * so callbacks arrive only in that window. Each override first checks one bit of SwordSwitches; if
 * the bit is set and the SwordProxy call reports isSupported, the method returns without running
 * its own body.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.userdata.AbsLongRadioOrPodcastSyncManager
import com.tencent.qqmusiccar.business.userdata.PodcastSyncManager
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.common.longradio.QQMusicCarLongAudioSongFragment
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.home.mine.data.LongAudioSongWrapper
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MinePodcastSongFragment : QQMusicCarLongAudioSongFragment() {

    /**
     * Holds the latest load. refreshData cancels it before launching a new one, so overlapping
     * triggers (for example a sync callback during the first load) leave only the newest result
     * applied to the adapter.
     */
    private var refreshJob: Job? = null

    /**
     * Ignores the list it is given and reloads everything through refreshData, so the screen
     * always reflects what mineUserDataViewModel returns.
     */
    private val favPodcastSongListener = object :
        AbsLongRadioOrPodcastSyncManager.FavSongListListener {
        override fun onFavSongListChanged(list: List<SongInfo>?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[664].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyOneArg(list, this, 5317).isSupported
            ) return
            refreshData()
        }
    }
    private val userViewModel: UserViewModel =
        ViewModelProvider(MusicApplication.getInstance(), UserViewModel.provideFactory())
            .get(UserViewModel::class.java)
    private val mineUserDataViewModel = MineUserDataViewModel.getInstance()

    companion object{

    }


    /**
     * Falls back to the current user's uin as the id, so the list is keyed to whoever is signed
     * in.
     */
    override fun getPlaylistId(): Long {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[699].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 5598)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Long
        }
        return UserHelper.getUinLong()
    }

    override fun getPlaylistType(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[699].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 5599)
            if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
        }
        return 104
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[699].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(view, savedInstanceState),
                this,
                5600
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)

        headerLayout?.visibility = View.GONE
        // Stores the flag as false in the adapter's extra info, which the adapter can read when
        // building items.
        cleanAdapter.extraInfo.putExtra("KEY_NEED_SHOW_MORE_BTN", false)

        // The loading state stays up until refreshData's coroutine calls showContent or
        // showLoadingFail. launchWhenCreated runs the first load once the lifecycle is at least
        // CREATED.
        showLoading()
        lifecycleScope.launchWhenCreated {
            refreshData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[700].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(hidden, this, 5601).isSupported
        ) return
        super.onHiddenChanged(hidden)
        // Only the transition to visible reloads; hiding the fragment leaves the current list and
        // any running job untouched.
        if (!hidden) {
            refreshData()
        }
    }

    override fun onStart() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[700].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5602).isSupported
        ) return
        super.onStart()
        // Paired with the removal in onStop, so the manager holds no reference to this fragment
        // while it is stopped.
        PodcastSyncManager.addFavSongListListener(favPodcastSongListener)
    }

    override fun onStop() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[700].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5603).isSupported
        ) return
        super.onStop()
        PodcastSyncManager.removeFavSongListListener(favPodcastSongListener)
    }

    fun refreshData() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[700].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 5604).isSupported
        ) return
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launch {
            // The fetch runs on the IO dispatcher, then execution resumes on lifecycleScope's main
            // dispatcher for the UI calls below.
            val songs = withContext(Dispatchers.IO) { mineUserDataViewModel.getFavPodcastSongList() }
            // onDataLoadEnd is reported before either branch and onComposeEnd after it, so both
            // the success and failure paths notify the page watcher.
            getPageWatcherOwner().onDataLoadEnd()
            // An empty result is treated as a failure, so a user with no favourites sees the
            // failure state; its retry action simply calls refreshData again.
            if (songs.isEmpty()) {
                showLoadingFail {
                    refreshData()
                }
            } else {
                showContent(true)
                cleanAdapter.setData(songs.map { LongAudioSongWrapper(it) })
            }
            getPageWatcherOwner().onComposeEnd()
        }
    }

    override fun doSongAction(type: Int, info: SongInfo?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[700].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(type, info), this, 5605).isSupported
        ) return
        // A null info is reported with song id 0.
        val songId = info?.songId ?: 0L
        // Type 0 reports the song id and extra fields. Types 1 to 4 each submit a different event
        // type with only int9 set. Any other type submits nothing.
        when (type) {
            0 -> {
                ClickStatistics.obtainByType(1012846).addResType(10025)
                    .addResIdLong(songId).addInt7(2).addInt9(2).submit()
            }
            1 -> {
                ClickStatistics.obtainByType(1012849)
                    .addInt9(2).submit()
            }
            2 -> {
                ClickStatistics.obtainByType(1012850)
                    .addInt9(2).submit()
            }
            3 -> {
                ClickStatistics.obtainByType(1012851)
                    .addInt9(2).submit()
            }
            4 -> {
                ClickStatistics.obtainByType(1012852)
                    .addInt9(2).submit()
            }
            else -> {
            }
        }
    }


}
