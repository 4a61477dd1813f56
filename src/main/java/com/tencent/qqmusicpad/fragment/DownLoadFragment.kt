/*
 * Shows the download list as a Compose screen inside a fragment and routes the screen's actions to
 * navigation or to fragment methods. The fragment's view model backs the screen, and its callbacks
 * are registered only between onResume and onPause.
 */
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

import density.ContextDensity

class DownLoadFragment : Fragment() {

    private val viewModel by viewModels<DownLoadViewModel>()

    /**
     * The view model registers its callbacks here and unregisters them in onPause, so the two calls
     * must stay paired.
     */
    override fun onResume() {
        super.onResume()
        viewModel.init()
    }

    override fun onPause() {
        super.onPause()
        viewModel.unregisterCallbacks()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is built in code, and the inflater and container arguments are not used.
        return ComposeView(requireContext()).apply {
            setContent {
                // The configuration is read inside setContent, so DimensConfig is built from the
                // resources in effect when the composition runs. Density comes from ContextDensity
                // and not from the platform default.
                val config = requireContext().resources.configuration
                CompositionLocalProvider(
                    LocalDimens provides DimensConfig(config),
                    LocalDensity provides ContextDensity(requireContext()),
                ) {
                    // Back pops the navigation stack. Adding songs opens songListAddFragment with
                    // the passed value stored under the key SONG_ID_LSIT, and the destination has
                    // to read it under that exact spelling.
                    downLoadListPage(
                        vm = viewModel,
                        back = { findNavController().navigateUp() },
                        downLoad = { openDownload(it) },
                        playAll = { playAll(it) },
                        playMV = { playMv(it) },
                        addSongs = {
                            findNavController().navigate(
                                R.id.songListAddFragment,
                                bundleOf("SONG_ID_LSIT" to it)
                            )
                        }
                    )

                }
            }
        }
    }

    companion object
}
