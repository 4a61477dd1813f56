/*
 * Hosts the music hall home page as a Compose view and routes taps on its cards to navigation, MV
 * playback or song playback. onCreate asks the view model to load data before any view exists.
 * onCreateView renders HomeScreen with dimension and density locals built from the current
 * context. A card tap reaches handleCardClick, which picks an action by the card's content type
 * and, for most types, sends a click or exposure statistic after acting. Songs cards take an
 * asynchronous path: loadAndPlaySongs requests full song info, and only its callback hands the
 * result to the play queue and opens the player.
 */
package com.tencent.qqmusicpad.fragment.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusic.video.mvinfo.MvInfo
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.PlayerActivityNew
import com.tencent.qqmusicpad.usecase.songinfo.GetSongInfo
import model.MusicHallCard
import card.CardContent
import viewmodel.MusicHallViewModel
import toplistmodel.SongItem
import bl.PlayQueue
import mv.MvPlayer
import hn.ServiceLocator
import density.ContextDensity

@Suppress("unused")
class MusicHallFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): MusicHallFragment {
            return MusicHallFragment()
        }
    }

    /**
     * Scoped to this fragment, so loadData in onCreate and the observation in HomeScreen use the
     * same instance.
     */
    private val viewModel: MusicHallViewModel by viewModels()

    private fun handleCardClick(card: MusicHallCard) {
        Log.i("MusicHall", "onCardClick: ${card.content}")
        // Content is bound to a local once so that each branch gets a smart cast to its card type;
        // in each branch the statistic is reported only after navigate returns.
        when (val content = card.content) {
            is CardContent.SongsCard -> {
                // 加载所有歌曲
                loadAndPlaySongs(content.songs, content.index)
                ClickStatistics.with(883603)
                    .setExtra("1_69_0_0_0")
                    .report()
            }

            is CardContent.ToplistCard -> {
                findNavController()
                    .navigate(R.id.action_toplistFragment)
                ExposureStatistics.with(993701)
                    .setExtra("1_3_0_2_2012")
                    .report()
            }

            is CardContent.SonglistCard -> {
                // Songlist and album cards share one destination and differ only in the type
                // value, 2 here and 1 for albums, each sent with the card's id.
                findNavController()
                    .navigate(
                        R.id.action_songlistDetailFragment,
                        bundleOf("type" to 2, "id" to content.id)
                    )
                ClickStatistics.with(883603)
                    .setExtra("1_70_0_0_0")
                    .report()
            }

            is CardContent.PlaylistDetailCard -> {
                // Navigates to a destination id instead of an action and passes only the id, with
                // no type key.
                findNavController()
                    .navigate(R.id.songListDetailsFragment, bundleOf("id" to content.id))
            }

            is CardContent.AlbumCard -> {
                findNavController()
                    .navigate(
                        R.id.action_songlistDetailFragment,
                        bundleOf("type" to 1, "id" to content.id)
                    )
                ExposureStatistics.with(993701)
                    .setExtra("1_66_0_0_0")
                    .report()
            }

            is CardContent.FindCard -> {
                findNavController()
                    .navigate(R.id.action_findFragment)
            }

            is CardContent.MvCard -> {
                // 播放MV
                val mvInfo = ArrayList<MvInfo>()
                // MvPlayer takes a list and a start index, so the single video is wrapped in a
                // list and started at 0, the only valid position.
                mvInfo.add(
                    MvInfo(
                        content.vid, content.title, content.cover
                    )
                )
                // requireActivity throws IllegalStateException if the fragment is not attached to
                // an activity.
                val activity = requireActivity()
                MvPlayer.play(activity, mvInfo, 0)
            }


            is CardContent.RadioCard -> {
                findNavController()
                    .navigate(R.id.action_musicRadioFragment)
                ExposureStatistics.with(993701)
                    .setExtra("1_3_0_4_2013")
                    .report()
            }

            is CardContent.RecommendPlaylistCard -> {
                findNavController()
                    .navigate(R.id.action_recommendPlaylistFragment)
                ExposureStatistics.with(993701)
                    .setExtra("1_3_0_3_2018")
                    .report()
            }

            // A card with no content, or a play card (the recommend page's), does nothing here.
            else -> Unit
        }
    }

    /**
     * Song items carry only ids, so full SongInfo is fetched before playing; index passes through
     * unchanged and is applied to the loaded list, not to songList.
     */
    private fun loadAndPlaySongs(songList: List<SongItem>, index: Int) {
        // The listener is set before execute so that a result has somewhere to go.
        val useCase: GetSongInfo = ServiceLocator.getSongInfo()
        useCase.setListener(object : GetSongInfo.SongInfoCallback {
            override fun onSongInfoLoaded(songInfo: List<SongInfo>) {
                // The callback keeps a reference to this fragment; playSongList does not open the
                // player if the fragment is detached when the result arrives.
                playSongList(songInfo, index)
            }

            override fun onError(error: Throwable) {
                // Failures are only logged: nothing plays and no message is shown.
                Log.e("MusicHall", "", error)
            }
        })
        // Both lists come from songList and have the same length, e.g. three items give three ids
        // and types [1, 1, 1]; an empty songList sends two empty lists.
        useCase.execute(
            GetSongInfo.SongInfoRequest(
                songId = songList.map { item -> item.id },
                songType = songList.map { 1 })
        )
    }

    private fun playSongList(songInfo: List<SongInfo>, index: Int) {
        Log.i("MusicHall", "play songs: ${songInfo.size}")
        // This logs the first element, or null when the result list is empty.
        Log.i("MusicHall", "song[0]: ${songInfo.firstOrNull()}")
        // The queue starts before the activity check, so playback begins even when the fragment
        // has detached; only opening the player screen is skipped.
        PlayQueue.play(6, 0, songInfo, index, 0)
        val host = activity ?: return
        PlayerActivityNew.openPlayerActivity(
            host,
            true,
            true
        )
    }

    /**
     * An exposure is reported on every resume, including each return from a page opened from here.
     */
    override fun onResume() {
        super.onResume()
        ExposureStatistics.with(993913)
            .report()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called here and not in onCreateView, so a return from the back stack recreates the view
        // but does not reload the data.
        viewModel.loadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each call builds a new ComposeView, so all UI state lives in the view model, not in the
        // view.
        return ComposeView(requireContext()).apply {
            setContent {
                com.tencent.qqmusicpad.ui.theme.QQMusicTheme {
                    // DimensConfig is rebuilt from the configuration current at each composition.
                    val configuration = requireContext().resources.configuration
                    CompositionLocalProvider(
                        LocalDimens provides DimensConfig(configuration),
                        LocalDensity provides ContextDensity(requireContext())
                    ) {
                        HomeScreen(viewModel, onCardClick = { handleCardClick(it) })
                    }
                }
            }
        }
    }
}
