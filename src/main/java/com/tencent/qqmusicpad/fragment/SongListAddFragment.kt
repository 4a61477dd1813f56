/*
 * Hosts a Compose screen for adding songs to a playlist (歌单). When the view is created, it reads
 * the song list from the fragment arguments into songs. During composition it hands that list to
 * the view model and renders page, whose back callback pops the navigation back stack. When the
 * view is destroyed, it asks the same view model to refresh its folders.
 */
package com.tencent.qqmusicpad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.LocalDimens
import density.ContextDensity

/**
 * 添加歌曲到歌单页面
 */
class SongListAddFragment: Fragment() {

    companion object {}

    /**
     * viewModels() scopes the model to this fragment, so it outlives view recreation, and
     * onDestroyView refreshes folders on that same instance.
     */
    private val viewModel: SongListAddViewModel by viewModels()
    /**
     * Readable from outside but set only here, and it stays an empty list when the argument is
     * absent.
     */
    var songs: List<SongInfo> = listOf()
        private set

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.refreshFolders()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).also { compose ->
            arguments?.let {
                // The key is used exactly as spelled, so callers must store the list under this
                // same string.
                if (it.containsKey("SONG_ID_LSIT")){
                    songs = it["SONG_ID_LSIT"] as List<SongInfo>
                }
            }

            compose.setContent {
                // The configuration is read inside composition so DimensConfig reflects the
                // context's current configuration.
                val configuration = requireContext().resources.configuration
                CompositionLocalProvider(
                    LocalDimens provides DimensConfig(configuration),
                    LocalDensity provides ContextDensity(requireContext())
                ) {
                    // This runs on every composition of this block, so the same list is reapplied
                    // each time.
                    viewModel.setSongs(songs)
                    page(viewModel) {
                        // findNavController needs an attached fragment, so when detached the
                        // callback just returns true without navigating.
                        if (isAdded) {
                            findNavController().popBackStack()
                        } else {
                            true
                        }
                    }
                }
            }
        }
    }
}
