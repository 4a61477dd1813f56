package com.tencent.qqmusicpad.fragment

import android.os.Bundle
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
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import op.ContextDensity

class MyFavSongsFragment : Fragment() {
    companion object

    /**
     * Scoped to this fragment, so the same instance survives configuration changes such as
     * rotation.
     */
    private val viewModel: MyFavSongsViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment returns to the foreground, so the list reflects changes
        // made while another screen was showing.
        viewModel.reload()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Dimensions and density are provided to every composable below, so they all size
                // themselves from this fragment's context.
                val configuration = requireContext().resources.configuration
                CompositionLocalProvider(
                    LocalDimens provides DimensConfig(configuration),
                    LocalDensity provides ContextDensity.of(requireContext())
                ) {
                    // Inside apply, "this" is the ComposeView, so the fragment is named explicitly
                    // for the callbacks.
                    favSongListPage(
                        viewModel = this@MyFavSongsFragment.viewModel,
                        onDownload = { songInfoList -> openDownload(this@MyFavSongsFragment, songInfoList) },
                        onBackClick = { findNavController().X() },
                        onPlayAllClick = { musicItem -> playAll(this@MyFavSongsFragment, musicItem) },
                        onItemClick = { song -> playMv(this@MyFavSongsFragment, song) },
                        onAddToPlayList = { songIdList ->
                            findNavController().navigate(
                                R.id.songListAddFragment,
                                bundleOf("SONG_ID_LSIT" to songIdList)
                            )
                        })
                }
            }
        }
    }

}
