/*
 * Shows one language list of new songs as a paged song list with a header for play-all and
 * shuffle. onCreate reads the list descriptor from the arguments, and its type selects the paging
 * flow, the song list id, the exposure sub-tab and the playback arguments. Paged items from the
 * music-hall view model are mapped to SongInfo and passed to submitPagingData, and the collection
 * restarts whenever favourites change. The header is built in onViewCreated, gets the adapter's
 * loaded songs when visibility changes, and is released in onDestroyView. A song click builds a
 * play queue from the songs loaded so far and starts playback.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.map
import com.tencent.qqmusic.openapisdk.hologram.QMTraceFragment
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.common.QQMusicCarSongHeader
import com.tencent.qqmusiccar.v2.common.song.QQMusicCarSongWithPagingFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.model.musichall.newsong.MusicHallNewSongLanlist
import com.tencent.qqmusiccar.v2.report.pagecosttime.PageLaunchSpeedReporter
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongListPlayListImpl
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v2.viewmodel.musichall.MusicHallViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@QMTraceFragment
class MusicHallNewSongFragment : QQMusicCarSongWithPagingFragment() {

    companion object {}

    private lateinit var mQQMusicCarSongHeader: QQMusicCarSongHeader
    /**
     * All three view models are obtained with the application instance as the owner, so they are
     * shared beyond this fragment's lifetime rather than scoped to it.
     */
    private val musicHallViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        MusicHallViewModel.provideFactory()
    ).get(MusicHallViewModel::class.java)
    private val playerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    private val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    ).get(UserViewModel::class.java)
    /**
     * Holds a default descriptor until onCreate replaces it, so anything reading the type before
     * onCreate sees the default's type.
     */
    private var lanList: MusicHallNewSongLanlist = MusicHallNewSongLanlist()

    /**
     * Resolved on first access; it is null when the parent is missing or is not a BaseFragment,
     * which sends the getter below to the superclass reporter.
     */
    private val mParentPageLaunchSpeedReporter: PageLaunchSpeedReporter? by lazy {
        (parentFragment as? BaseFragment)?.getPageLaunchSpeedReporter()
    }

    /**
     * 作为子Fragment时优先使用父页面的测速上报器
     */
    override fun getPageLaunchSpeedReporter(): PageLaunchSpeedReporter {
        return mParentPageLaunchSpeedReporter ?: super.getPageLaunchSpeedReporter()
    }

    override fun getPageSize(): Int = 103

    /**
     * onViewCreated passes this id to the header, and it runs after onCreate, so the header gets
     * the id from the arguments rather than the default.
     */
    override fun getSongListId(): Long = lanList.type.toLong()

    override fun getLayoutResId(): Int {
        return UIResolutionHandle.resolveLayoutRes(R.layout.fragment_mine_fav_song)
    }

    override fun getRecyclerViewId(): Int = R.id.recyclerView

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        val songs = arrayListOf<SongInfo>()
        // Only pages loaded so far are in the snapshot, and a null snapshot gives an empty list,
        // so the header can receive zero songs.
        val tmpSongs = mPagingDataAdapter.snapshot()?.items.orEmpty()
        songs.addAll(tmpSongs)
        mQQMusicCarSongHeader.updateSongInfo(songs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val extras = QQMusicCarSongHeader.Extras(
            extraInfo = ExtraInfo()
                .setFromPath(PlayFromHelper.getPlayFrom())
                .setTjReport(getReportInfo().getTjReport())
                .setTrace(getReportInfo().getTrace())
                .setAbt(getReportInfo().getAbt())
                .appendArgsStack(getReportInfo().getExt())
        )

        mQQMusicCarSongHeader = QQMusicCarSongHeader(view, getPageSize(), getSongListId(), activity, extras)
        mQQMusicCarSongHeader.setActions(object : QQMusicCarSongHeader.IHeaderActions {
            // The default implementation is created on first use, and each override below only
            // adds a click report before delegating to it.
            private val headerActionsImpl: QQMusicCarSongHeader.IHeaderActions by lazy {
                QQMusicCarSongHeader.DefaultHeaderActionsImpl(mQQMusicCarSongHeader)
            }

            override suspend fun getSongList(): List<SongInfo>? {
                return headerActionsImpl.getSongList()
            }

            override fun onPlayAllClick() {
                ClickStatistics.obtainByType(1011552)
                    .submit()
                headerActionsImpl.onPlayAllClick()
            }

            override fun onShufflePlay() {
                ClickStatistics.obtainByType(1011553)
                    .submit()
                headerActionsImpl.onShufflePlay()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the argument is absent, a fresh default descriptor is used instead of failing.
        lanList =
            arguments?.getParcelable<MusicHallNewSongLanlist>("key_new_song_lan_list")
                ?: MusicHallNewSongLanlist()

        //最新歌曲列表
        lifecycleScope.launchWhenStarted {
            // collectLatest drops work on an older PagingData as soon as a newer one is emitted,
            // and launchWhenStarted suspends collection while the fragment is below STARTED.
            musicHallViewModel.getNewSongPagingFlow(lanList.type).collectLatest { pagingData ->
                submitPagingData(pagingData.map { it.songInfo })
            }
        }

        lifecycleScope.launchWhenCreated {
            var refreshJob: Job? = null
            userViewModel.getFavChangedFlow()
                .collect {
                    // 刷新列表并重新加载数据
                    refreshList()
                    // The new collection runs in a child coroutine, so the outer collect keeps
                    // receiving later fav changes. Each change replaces the previous collector.
                    refreshJob?.cancel()
                    refreshJob = launch {
                        musicHallViewModel.getNewSongPagingFlow(lanList.type).collectLatest { pagingData ->
                            submitPagingData(pagingData.map { it.songInfo })
                        }
                    }
                }
        }
        // Set in onCreate so the header extras built in onViewCreated and the play arguments in
        // onSongClick carry this list's report value.
        getReportInfo().setTjReport(lanList.tjreport)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The header is created with each view, so it is released with each view.
        mQQMusicCarSongHeader.release()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, with the list type as the sub-tab, so returning to the page
        // reports the exposure again.
        ExposureStatistics.obtainByType(5010260)
            .setTab(1)
            .setSubTab(lanList.type)
            .submit()
    }

    /**
     * 曝光上报
     */
    override fun onSongExposure(songInfo: SongInfo, position: Int) {
        super.onSongExposure(songInfo, position)
        // Submitted from a coroutine, so the report runs after this callback returns and does not
        // run once the lifecycle scope is cancelled.
        lifecycleScope.launch {
            ExposureStatistics.obtainByType(5010258)
                .addSongId(songInfo.songId)
                .submit()
        }
    }

    /**
     * 点击播放事件的回调
     *
     * @param songInfo SongInfo
     * @param pos Int
     */
    override fun onSongClick(songInfo: SongInfo, pos: Int) {

        ClickStatistics.obtainByType(1011562)
            .addSongId(songInfo.songId)
            .submit()

        // The queue holds only loaded songs: with 40 songs paged in, playback covers those 40 even
        // if the list has more.
        val playListSongs = arrayListOf<SongInfo>()
        val tmpSongs = mPagingDataAdapter.snapshot()?.items.orEmpty()
        playListSongs.addAll(tmpSongs)


        // The loaded songs are copied into a new list, so later paging updates to the adapter do
        // not change the queue.
        val list = SongListPlayListImpl(CopyOnWriteArrayList(playListSongs))

        val args = PlayArgs(
            103, lanList.type.toLong(), list
        ).setStartSong(songInfo).setExtraInfo(
            ExtraInfo()
                .setFromPath(PlayFromHelper.getPlayFrom())
                .setTjReport(getReportInfo().getTjReport())
        )
        // Playback starts at the clicked song within the snapshot queue, tagged with the current
        // play-from path and report value.
        PlaySongEngine.play(args)
    }

    /**
     * 收藏操作的回调，按收藏后的状态上报
     *
     * @param songInfo SongInfo
     * @param pos Int
     */
    override fun onSongCollect(songInfo: SongInfo, pos: Int) {
        // The favourite state is read only after super has handled the tap, so a song that ends up
        // favourited reports 3 and one that ends up not favourited reports 2.
        super.onSongCollect(songInfo, pos)
        lifecycleScope.launch {
            reportSongAction(
                if (MyFavManager.getInstance().isSongFavorite(songInfo)) 3 else 2,
                songInfo
            )
        }
    }

    override fun onSongLyricClick(songInfo: SongInfo, pos: Int) {
        super.onSongLyricClick(songInfo, pos)
        // Lyric clicks report action 4.
        reportSongAction(4, songInfo)
    }

    override fun onSongPlayNextClick(songInfo: SongInfo, pos: Int) {
        super.onSongPlayNextClick(songInfo, pos)
        // Play-next clicks report action 1.
        reportSongAction(1, songInfo)
    }

    /**
     * 歌曲点击操作上报
     *
     * @param action Int
     * @param songInfo SongInfo
     */
    private fun reportSongAction(action: Int, songInfo: SongInfo) {
        // Every per-song action shares one click type and differs only by the action value and
        // song id.
        ClickStatistics.obtainByType(1011703)
            .setActionType(action)
            .addSongId(songInfo.songId)
            .submit()
    }

}
