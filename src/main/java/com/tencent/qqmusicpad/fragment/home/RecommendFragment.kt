/*
 * Hosts the recommendation home screen as a Compose view inside a fragment and turns card clicks
 * from that screen into navigation, playback or a login prompt. onCreateView supplies the theme,
 * dimension and density locals, then passes RecommendScreen a login callback and handleCardClick.
 * Playlist cards navigate with their id, song cards are first resolved into full song info
 * asynchronously and then queued with the player opened, and play cards require a logged-in user
 * before their target is played and a click statistic is reported. An exposure statistic is
 * reported on every resume.
 */
package com.tencent.qqmusicpad.fragment.home

import android.content.Intent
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
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.activity.LoginActivity
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.PlayerActivityNew
import com.tencent.qqmusicpad.ui.theme.QQMusicTheme
import com.tencent.qqmusicpad.usecase.songinfo.GetSongInfo
import model.MusicHallCard
import card.CardContent
import viewmodel.RecommendViewModel
import hn.ServiceLocator
import bl.PlayQueue
import toplistmodel.SongItem
import density.ContextDensity
import com.tencent.qqmusic.innovation.common.util.UtilContext

class RecommendFragment : Fragment() {
    private val viewModel: RecommendViewModel by viewModels()

    companion object {
        @JvmStatic
        fun newInstance(): RecommendFragment {
            return RecommendFragment()
        }
    }

    private fun handleCardClick(card: MusicHallCard) {
        Log.i("RecommendFragment", "onCardClick: ${card.content}")

        // Card content types other than the three handled here are ignored.
        when (val it = card.content) {
            is CardContent.PlaylistDetailCard -> {
                // The detail destination receives the playlist id under the key "id".
                findNavController().navigate(
                    R.id.songListDetailsFragment,
                    bundleOf("id" to it.id),
                )
            }
            is CardContent.SongsCard -> {
                loadAndPlaySongs(it.songs, it.index)
            }
            is CardContent.PlayCard -> {
                handleCardPlay(card)
            }
            else -> Unit
        }
    }

    /**
     * The result arrives through the listener, which is attached before execute so it is in place
     * when the request runs. On error the failure is only logged and nothing plays. The index
     * refers to the original songs list and is passed on unchanged to the loaded list.
     */
    private fun loadAndPlaySongs(songs: List<SongItem>, index: Int) {
        val getSongsInfo = ServiceLocator.getSongInfo()
        getSongsInfo.listener = object : GetSongInfo.SongInfoCallback {
            override fun onSongInfoLoaded(songInfo: List<SongInfo>) {
                playSongList(songInfo, index)
            }

            override fun onError(error: Throwable) {
                Log.e("RecommendFragment", "", error)
            }
        }
        // songType is a list parallel to songId holding 1 for every song, so three songs give
        // songType [1, 1, 1].
        val requestE = GetSongInfo.SongInfoRequest(songId = songs.map { it.id }, songType = songs.map { 1 })
        getSongsInfo.execute(requestE)
    }

    private fun playSongList(songs: List<SongInfo>, index: Int) {
        PlayQueue.play(6, 0L, songs, index, 0)
        // This can run from the async callback after the fragment is detached, so the player is
        // opened only while an activity is still attached.
        activity?.let { PlayerActivityNew.openPlayerActivity(it, true, true) }
    }

    private fun handleCardPlay(card: MusicHallCard) {
        // The user manager comes from the services ServiceLocator, not the hn one imported at the
        // top.
        val userManager = services.ServiceLocator.getInstance().get(UserManager::class.java)
        // A logged-out user is sent to the login screen, and nothing plays and no click statistic
        // is reported.
        if (!userManager.isLogin()) {
            startActivity(Intent(context, LoginActivity::class.java))
        } else {
            // The application context is used, so playback does not depend on the fragment's own
            // context.
            PlayQueue.playTarget(UtilContext.getApp(), card.target)
            ClickStatistics.with(883901).setExtra("21_25_0_0_401").report()
        }
    }

    override fun onResume() {
        super.onResume()
        ExposureStatistics.with(993914).report()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This context is used only to build the ComposeView, while the content lambda calls
        // requireContext again each time it composes.
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                QQMusicTheme {
                    CompositionLocalProvider(
                        LocalDimens provides DimensConfig(requireContext().resources.configuration),
                        LocalDensity provides ContextDensity(requireContext()),
                    ) {
                        // The first callback opens the login screen and the second routes every
                        // card click through handleCardClick.
                        RecommendScreen(viewModel, { startActivity(Intent(requireContext(), LoginActivity::class.java)) }, { handleCardClick(it) })
                    }
                }
            }
        }
    }
}
