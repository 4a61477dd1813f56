/*
 * Hosts a Compose screen for a song list's details inside a Fragment. onCreateView copies the
 * "id", "localid" and "type" arguments into fields, and onResume later passes them to
 * viewModel.loadSongs, so onCreateView must run first. The composable receives callbacks for
 * download, playMv, back navigation, adding to a list and playAll, with empty selections rejected
 * by a toast.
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
import toast.ToastUtil
import density.ContextDensity

class SongListDetailsFragment : Fragment() {

    /**
     * Scoped to this fragment by viewModels(), so the same model outlives view recreation.
     */
    private val viewModel: SongListDetailsModel by viewModels()
    /**
     * The -1L and 0 defaults stay in place whenever the matching argument key is absent.
     */
    private var type = 0
    private var id = -1L
    private var localId = -1L

    companion object {}

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from songListAddFragment, so the songs reload
        // each time.
        viewModel.loadSongs(type, id, localId)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val composeView = ComposeView(requireContext())
        arguments?.let {
            // The containsKey checks matter because getLong and getInt return 0 for a missing key,
            // which would overwrite the -1L defaults.
            if (it.containsKey("id")) id = it.getLong("id")
            if (it.containsKey("localid")) localId = it.getLong("localid")
            if (it.containsKey("type")) type = it.getInt("type")
        }
        composeView.setContent {
            val configuration = requireContext().resources.configuration
            CompositionLocalProvider(
                LocalDimens provides DimensConfig(configuration),
                LocalDensity provides ContextDensity(requireContext())
            ) {
                // The lambdas are passed positionally: download, MV, back, add-to-list, then
                // playAll, followed by the host activity.
                SongListDetailsFragmentContent(viewModel, { songs ->
                    if (songs.isEmpty()) {
                        ToastUtil.show(
                            composeView.context,
                            2,
                            "您尚未选择歌曲"
                        )
                    } else if (songs.size == 1 && !songs[0].canBuyOrTrial()) {
                        // A single selected song that can't be downloaded only gets a hint
                        ToastUtil.show(
                            composeView.context,
                            2,
                            composeView.resources.getString(R.string.download_rpt_cannot_download_tips)
                        )
                    } else {
                        // Edit mode is left only when the download goes ahead. The toast branches
                        // keep the current selection.
                        viewModel.setEditMode(false)
                        openDownload(songs)
                    }
                }, { song -> playMv(song) }, { findNavController().popBackStack() }, { songs ->
                    if (songs.isEmpty()) {
                        ToastUtil.show(
                            composeView.context,
                            2,
                            "您尚未选择歌曲"
                        )
                    } else {
                        viewModel.setEditMode(false)
                        // The target screen must read the list under the exact key "SONG_ID_LSIT".
                        findNavController().navigate(
                            R.id.songListAddFragment,
                            bundleOf("SONG_ID_LSIT" to songs),
                        )
                    }
                }, { data ->
                    playAll(data)
                }, requireActivity())
            }
        }
        return composeView
    }

}
