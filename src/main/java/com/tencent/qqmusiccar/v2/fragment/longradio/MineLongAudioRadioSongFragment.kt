/*
 * Shows the signed-in user's favourite long-audio radio songs in a list, reusing the base
 * long-audio song fragment. refreshData loads the list from MineUserDataViewModel on an IO thread,
 * then shows either the empty state or the list and reports both load stages to the page watcher.
 * A refresh runs on the first view creation, whenever the fragment becomes visible again, and
 * whenever LongRadioSyncManager reports a change while the fragment is started.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.userdata.AbsLongRadioOrPodcastSyncManager
import com.tencent.qqmusiccar.business.userdata.LongRadioSyncManager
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

class MineLongAudioRadioSongFragment : QQMusicCarLongAudioSongFragment() {

    companion object {}

    /**
     * Keeps the running load so a new refresh can cancel it first.
     */
    private var refreshJob: Job? = null

    private val userViewModel =
        ViewModelProvider(
            MusicApplication.getInstance(), UserViewModel.provideFactory()
        )[UserViewModel::class.java]

    private val mineUserDataViewModel = MineUserDataViewModel.getInstance()

    /**
     * Registered only between onStart and onStop, so list changes while stopped trigger no
     * refresh.
     */
    private val favSongListListener = object : AbsLongRadioOrPodcastSyncManager.FavSongListListener {
        override fun onFavSongListChanged(songList: List<SongInfo>?) {
            refreshData()
        }
    }

    override fun getPlaylistId(): Long {
        // The playlist id is the signed-in user's uin from UserHelper.
        return UserHelper.getUinLong()
    }

    override fun getPlaylistType(): Int {
        return 104
    }

    override fun doSongAction(action: Int, song: SongInfo?) {
        // A null song reports a resource id of 0.
        val id = song?.songId ?: 0L
        // Each song action reports its own click statistic
        when (action) {
            0 -> {
                ClickStatistics.obtainByType(1012846)
                    .addResType(10025).addResIdLong(id)
                    .addInt7(2)
                    .addInt9(1).submit()
            }

            1 -> {
                ClickStatistics.obtainByType(1012849).addInt9(
                    1
                ).submit()
            }

            2 -> {
                ClickStatistics.obtainByType(1012850).addInt9(
                    1
                ).submit()
            }

            3 -> {
                ClickStatistics.obtainByType(1012851).addInt9(
                    1
                ).submit()
            }

            4 -> {
                ClickStatistics.obtainByType(1012852).addInt9(
                    1
                ).submit()
            }

            else -> {

            }
        }

    }

    fun refreshData() {
        // Refreshes can come from the listener, visibility changes and view creation, so only the
        // newest load may write to the adapter.
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launch {

            // The list is fetched off the main thread, and the UI work below resumes on the
            // lifecycle scope's dispatcher.
            val songList = withContext(Dispatchers.IO) {
                mineUserDataViewModel.getFavRadioSongList()
            }

            // onDataLoadEnd runs on both the empty and the filled path, before onComposeEnd.
            getPageWatcherOwner().onDataLoadEnd()

            if (songList.isEmpty()) {
                // The empty view's retry callback starts a new refresh.
                showEmpty {
                    refreshData()
                }

            } else {
                showContentView(true)

                // Each SongInfo gets its own wrapper, so three songs give three adapter items in
                // the same order.
                cleanAdapter.setData(songList.map {
                    LongAudioSongWrapper(it)
                })
            }
            getPageWatcherOwner().onComposeEnd()
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshData()
        }
    }

    override fun onStart() {
        super.onStart()
        LongRadioSyncManager.addFavSongListListener(favSongListListener)
    }

    override fun onStop() {
        super.onStop()
        LongRadioSyncManager.removeFavSongListListener(favSongListListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header and the per-item more button are hidden, and the loading view stays until the
        // first refresh finishes.
        headerLayout?.visibility = View.GONE
        cleanAdapter.extraInfo.putExtra("KEY_NEED_SHOW_MORE_BTN", false)
        showLoading()

        lifecycleScope.launchWhenCreated {
            refreshData()
        }
    }
}
