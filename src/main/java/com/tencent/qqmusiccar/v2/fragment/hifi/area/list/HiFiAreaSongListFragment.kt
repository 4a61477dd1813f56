/*
 * Shows the songs of one HiFi area shelf as a paged list and plays them. Area, shelf and quality
 * ids come from the fragment arguments. Paged shelf data is collected from HiFiViewModel, and
 * while each item is mapped its shelf tracking fields go into uiArgs and its card tracking fields
 * into an ExtraInfo per song key. Play-all and song clicks build a play list from the adapter's
 * loaded snapshot and pass that extra info map and the target quality. A user id change clears the
 * list and collects again.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area.list

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.map
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.common.song.QQMusicCarSongWithPagingFragment
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongListPlayListImpl
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.collectLatest

class HiFiAreaSongListFragment : QQMusicCarSongWithPagingFragment() {

    /**
     * Obtained with the application as owner, so the instance lives beyond this fragment and is
     * shared with other callers using the same owner.
     */
    private val hiFiViewModel: HiFiViewModel =
        ViewModelProvider(MusicApplication.getInstance())[HiFiViewModel::class.java]

    private val userViewModel: UserViewModel =
        ViewModelProvider(MusicApplication.getInstance(), UserViewModel.provideFactory())[UserViewModel::class.java]

    /**
     * Falls back to -1 when arguments are null or the key is absent; the same holds for the shelf
     * and quality ids below.
     */
    private val _areaId by lazy {
        arguments?.getInt("data_area_id", -1) ?: -1
    }

    private val _shelfId by lazy {
        arguments?.getInt("data_shelf_id", -1) ?: -1
    }

    private val _newQuality by lazy {
        arguments?.getInt("data_quality", -1) ?: -1
    }

    /**
     * Filled while pages are mapped and handed to every play request; a repeated song key
     * overwrites the earlier entry.
     */
    private val songExtraInfos: MutableMap<Long, ExtraInfo> = LinkedHashMap()

    override fun getPageSize(): Int = 4
    /**
     * Together with getPageSize(), this identifies the list to the player in playAll and
     * onSongClick.
     */
    override fun getSongListId(): Long = _shelfId.toLong()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The job is kept so the user-change collector can cancel it and avoid two collections
        // submitting data.
        val initialJob = lifecycleScope.launchWhenCreated {
            collectSource()
        }
        lifecycleScope.launchWhenStarted {
            // Reload the list whenever the user state changes.
            userViewModel.getUserIdChangeSharedFlow().collectLatest {
                // collectLatest also cancels an earlier reload when another user id arrives, so
                // only one collectSource runs after a change.
                initialJob.cancel()
                clearList()
                collectSource()
            }
        }
        getPageTracer().mark("HiFiAreaSongListFragment-onViewCreated")
    }

    override fun playAll() {
        // If the player already holds this list, toggle pause or resume; when it is neither
        // playing nor paused, fall through and start the list again.
        if (MusicPlayerHelper.getInstance().isCurrentPlayList(getPageSize(), getSongListId())) {
            if (MusicPlayerHelper.getInstance().isPlaying()) {
                MusicPlayerHelper.getInstance().pause()
                return
            } else if (MusicPlayerHelper.getInstance().isPaused()) {
                MusicPlayerHelper.getInstance().resume()
                return
            }
        }
        // Only pages loaded so far are in the snapshot, so the play list can be shorter than the
        // full shelf.
        val datas = getSongAdapter()?.snapshot()?.items ?: listOf()
        val list = CopyOnWriteArrayList(datas)
        PlaySongEngine.play(
            PlayArgs(
                getPageSize(),
                getSongListId(),
                SongListPlayListImpl(list)
            ).setExtraInfoMap(songExtraInfos).setTargetQuality(_newQuality)
        )
    }

    override fun onSongClick(songInfo: SongInfo, position: Int) {
        // Clicking the song that is already current toggles it instead of rebuilding the play
        // list.
        if (
            MusicPlayerHelper.getInstance()
                .getPlaySong()
                ?.let { it.getSongId() == songInfo.getSongId() } == true
        ) {
            if (
                MusicPlayerHelper.getInstance().isPlaying()
            ) {
                MusicPlayerHelper.getInstance().pause()
            } else {
                MusicPlayerHelper.getInstance().resume()
            }
        } else {
            val datas = getSongAdapter()?.snapshot()?.items ?: listOf()
            val list = CopyOnWriteArrayList(datas)
            // getOrNull gives a null start song when position lies outside the loaded snapshot.
            PlaySongEngine.play(
                PlayArgs(
                    getPageSize(),
                    getSongListId(),
                    SongListPlayListImpl(list)
                ).setExtraInfoMap(songExtraInfos).setTargetQuality(_newQuality).setStartSong(list.getOrNull(position))
            )
        }
    }

    private suspend fun collectSource() {
        hiFiViewModel.getAreaShelfSongInfoData(_areaId, _shelfId)
            .collectLatest { pagingData ->
                submitPagingData(pagingData.map { vPagingItem ->
                    uiArgs.updateAbt(vPagingItem.shelf.abt)
                    // Each mapped item overwrites these, so uiArgs holds the shelf values of the
                    // last item mapped.
                    uiArgs.updateTrace(vPagingItem.shelf.trace)
                    uiArgs.updateTjReport(vPagingItem.shelf.tjReport)
                    val songKey = PlayExtraInfoManager.run { vPagingItem.value.toKeyId() }
                    songExtraInfos[songKey] = ExtraInfo()
                        .setAbt(vPagingItem.vcard.abt)
                        .setTrace(vPagingItem.vcard.trace)
                        .setTjReport(vPagingItem.vcard.tjReport)
                        .setFromPath(PlayFromHelper.getFromString())
                    vPagingItem.value
                })
            }
    }
}
