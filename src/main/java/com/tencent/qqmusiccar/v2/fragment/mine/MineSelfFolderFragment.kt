/*
 * Shows the self folders from MyFolderManager as a paged song list, and can auto-play the first
 * one. onCreate registers a folder listener and, once resumed, shows loading and requests the
 * folders from the server. Each listener callback refreshes the base paging data and restarts a
 * job that collects the view model's folder flow, maps each FolderInfo to QQMusicSongListData and
 * submits it. That job is replaced on every change, cancelled on pause, and the listener is
 * removed in onDestroy. Item clicks and play-icon clicks report statistics before delegating to
 * the base listeners.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.map
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.business.listener.FolderLoadListener
import com.tencent.qqmusiccar.business.userdata.MyFolderManager
import com.tencent.qqmusiccar.v2.common.songlist.Creator
import com.tencent.qqmusiccar.v2.common.songlist.QQMusicCarSongListFragment
import com.tencent.qqmusiccar.v2.common.songlist.QQMusicSongListData
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class MineSelfFolderFragment : QQMusicCarSongListFragment() {
    companion object {}

    /**
     * The active folder collection. It is cancelled before being replaced so only one collector
     * feeds the adapter.
     */
    private var refreshJob: Job? = null

    private val userViewModel: UserViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    )[UserViewModel::class.java]

    private val mineUserDataViewModel: MineUserDataViewModel = MineUserDataViewModel.getInstance()

    /**
     * The list passed in is not mapped directly. Displayed data always comes from the view model
     * flow in refreshPage.
     */
    private val folderLoadListener = FolderLoadListener {
        onFolderListChanged(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before the server load below, so the load's callback reaches this fragment.
        // It is paired with the removal in onDestroy.
        MyFolderManager.getInstance().addSelfFolderListener(folderLoadListener)

        // The block waits until the fragment is first resumed, then runs once.
        lifecycleScope.launchWhenResumed {
            showLoading()
            MyFolderManager.getInstance().loadSelfFoldersFromServer()
        }
        ExposureStatistics.obtainByType(5010284)
            .addInt7(1)
            .submit()
    }

    override fun onDestroy() {
        super.onDestroy()
        MyFolderManager.getInstance().removeSelfFolderListener(folderLoadListener)
    }

    override fun onPause() {
        super.onPause()
        // Collection stops while paused. Only the next folder list change restarts it, since
        // refreshPage has no other caller.
        refreshJob?.cancel()
    }

    /**
     * Wraps the base item listener: it reports click type 2, then runs the default behavior.
     */
    override fun getClickListener(): (QQMusicSongListData.() -> Unit) {
        return {
            reportFolderClick(2, this)
            super.getClickListener().invoke(this)
        }
    }

    /**
     * Same wrapping as the item listener, but with click type 1 for the play icon.
     */
    override fun getClickPlayIconListener(): (QQMusicSongListData.() -> Unit) {
        return {
            reportFolderClick(1, this)
            super.getClickPlayIconListener().invoke(this)
        }
    }

    override fun getLayoutColumns(): Int {
        return 0
    }

    private fun onFolderListChanged(localFoldersInfo: ArrayList<FolderInfo>?) {
        // The base paging data is refreshed first, then a fresh collector is started.
        refreshPagingData()
        refreshPage()
    }

    private fun refreshPage() {
        refreshJob?.cancel()

        // collectLatest drops an unfinished mapping when a newer folder list is emitted.
        refreshJob = lifecycleScope.launchWhenStarted {
            mineUserDataViewModel.getSelfFolder().collectLatest { folderInfos ->
                val pagingData =
                    folderInfos.map {
                    // playTime is parsed as the song count; "12" gives 12, while a non-numeric
                    // value gives 0.
                    val folderData = QQMusicSongListData(
                        dissid = it.dissId.toString(),
                        imgurl = it.coverUrl!!,
                        dissname = it.titleName!!,
                        creator = Creator(
                            name = it.label!!,
                            type = 1
                        ),
                        songCount = it.playTime!!.toIntOrNull() ?: 0,
                        type = it.songType,
                        playListType = 108
                    )
                    folderData
                }

                submitPagingData(pagingData)
                // Opened with direct_play: play the first folder once the list has had time to load
                if(arguments?.getBoolean("direct_play") == true) {
                    // This runs in lifecycleScope rather than refreshJob, so onPause does not
                    // cancel it. Every emission with direct_play set starts another one.
                    lifecycleScope.launch {
                        delay(500)
                        // After the 500 ms wait the adapter may still be empty; in that case the
                        // code only logs.
                        if(songListAdapter.itemCount > 0) {
                            try {
                                // peek reads the loaded item without triggering a page load. Any
                                // exception here is logged and swallowed.
                                val data = songListAdapter.peek(0)
                                if(data != null) {
                                    MLog.d("MineFavSongListFragment", "playFolder " + data.dissid)
                                    ViewModelProvider(MusicApplication.getInstance(), PlaySongsViewModel.provideFactory()).get(
                                        PlaySongsViewModel::class.java)
                                        .playFolder(data.dissid.toLongOrNull() ?: -1, data.type, data.dissname)
                                }
                            } catch (e: Exception) {
                                MLog.d("MineFavSongListFragment", "err find:${e.message}")
                                e.printStackTrace()
                            }
                        } else {
                            MLog.d("MineFavSongListFragment", "no data to play")
                        }
                    }

                }
            }
        }
    }


    /**
     * The resource id is dissid parsed as a Long, or -1 when it is not numeric.
     */
    private fun reportFolderClick(clickType: Int, data: QQMusicSongListData) {
        ClickStatistics.obtainByType(1011589).addInt6(clickType)
            .addResIdLong(data.dissid.toLongOrNull() ?: -1).addResType(10014)
            .submit()
    }
}
