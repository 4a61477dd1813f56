/*
 * Shows the songs of one local album as a long-audio song list. The album id and title are read
 * from the arguments in onCreateView. onViewCreated then starts two collectors on the shared view
 * model and runs a first load. A media-state flag redraws the adapter, and certain song-state
 * codes call refreshData, which reloads the album's songs on the IO dispatcher and shows either
 * the empty view or the list.
 */
package com.tencent.qqmusiccar.v2.fragment.local

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.common.longradio.QQMusicCarLongAudioSongFragment
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalSongState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocalLongAlbumSongFragment : QQMusicCarLongAudioSongFragment() {

    // Shared with the rest of the local music pages through the application's ViewModelStore
    private val viewModel: LocalMusicViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        LocalMusicViewModel.provideFactory()
    ).get(LocalMusicViewModel::class.java)

    /**
     * -1 means no album id was passed, and getPlaylistId returns it unchanged.
     */
    private var currentAlbumId = -1L
    private var albumTitle = ""
    private var refreshJob: Job? = null

    override fun getPlaylistType(): Int = 109

    override fun getPlaylistId(): Long = currentAlbumId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read before super.onCreateView so the id is set by the time onViewCreated checks it.
        currentAlbumId = arguments?.getLong("BUNDLE_KEY_ALBUM_ID", -1L) ?: -1L
        albumTitle = arguments?.getString("BUNDLE_KEY_ALBUM_TITLE", "") ?: ""
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an id, no collectors start and nothing is loaded.
        if (currentAlbumId == -1L) {
            return
        }

        // collectLatest drops an unfinished handler when a newer state arrives; a needRefresh
        // state only redraws the current rows, with no reload.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.localMediaState.collectLatest {
                if (it.needRefresh) {
                    getCleanAdapter().notifyDataSetChanged()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.songState.collectLatest {
                if (isTargetRefreshState(it)) {
                    refreshData()
                }
            }
        }

        refreshData()
    }

    // Song states after which the album's song list is reloaded
    private fun isTargetRefreshState(state: LocalSongState): Boolean {
        return when (state.state) {
            // Only these codes return true; any other code is ignored.
            2, 3, 5 -> true
            else -> false
        }
    }

    private fun refreshData() {
        // Cancelling the previous load keeps an older, slower result from overwriting a newer one.
        refreshJob?.cancel()
        // Launched in the fragment's scope, not viewLifecycleOwner's like the collectors.
        refreshJob = lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                viewModel.loadLocalAlbumSong(bundleOf("data_album_id" to currentAlbumId))
            }

            if (result.isEmpty()) {
                showEmpty()
            } else {
                showContent(true)
                getCleanAdapter().setData(result)
            }
        }
    }
}
