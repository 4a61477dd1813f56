/*
 * Shows the surround-sound collected songs. onCreate gets the view model from getInstance, starts
 * a fetch and collects uiState, switching between a page-state view and the song list with its
 * play header. The views are bound in onViewCreated, and the header is released in onDestroyView.
 * SUCCESS replaces the adapter's data, while REMOVE and INSERT apply single-item edits with the
 * UPDATE_INDEX payload. INSERT falls back to a full replace when the item counts disagree.
 */
package com.tencent.qqmusiccar.v2.activity.surround

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.common.QQMusicCarSongHeader
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.surround.LoadState
import com.tencent.qqmusiccar.v2.viewmodel.surround.SurroundSoundCollectSongViewModel
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.flow.collectLatest

class SurroundSoundCollectSongFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var pageStateView: PageStateView

    private lateinit var songHeaderGroup: Group
    private lateinit var songHeader: QQMusicCarSongHeader

    /**
     * Created on first use, so the same adapter instance is reused when the view is recreated. Its
     * extraInfo carries the keys the row holders read, with the same two values that are passed to
     * the song header.
     */
    private val songAdapterLazy: Lazy<SurroundSoundCollectSongAdapter> = lazy {
        SurroundSoundCollectSongAdapter(this).apply {
            extraInfo = Intent().apply {
                putExtra("playListType", 106)
                putExtra("playListId", 1002L)
            }
        }
    }

    private fun getSongAdapter(): SurroundSoundCollectSongAdapter {
        return songAdapterLazy.value
    }

    private lateinit var viewModel: SurroundSoundCollectSongViewModel

    /**
     * The list and the header group always share one visibility, and the page-state view takes the
     * opposite one. The rounded skin background is set on the root only while the list is shown.
     */
    private fun setListVisible(visible: Boolean) {
        recyclerView.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        songHeaderGroup.visibility = recyclerView.visibility
        pageStateView.visibility = if (visible) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (visible) {
            getRootView()?.background = SkinCompatResources.getDrawable(R.drawable.skin_md2_top_radius_9dp)
        } else {
            getRootView()?.background = null
        }
    }

    override fun getPageTopOffset(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fetchCollectSongs runs on every onCreate, so a recreated fragment requests the list
        // again.
        viewModel = SurroundSoundCollectSongViewModel.getInstance()
        viewModel.fetchCollectSongs()
        // Every branch touches views that are set only in onViewCreated, so the states are
        // handled once the fragment is started.
        lifecycleScope.launchWhenStarted { // 监听 viewModel 状态
            viewModel.uiState.collectLatest { state ->
                when {
                    state.loadState == LoadState.LOADING -> {
                        setListVisible(false)
                        pageStateView.showLoading()
                    }
                    state.loadState == LoadState.SUCCESS -> {
                        // The page watcher is told the data load ended before the views change and
                        // that composing ended afterwards, including when the list is empty.
                        pageWatcherOwner.onDataLoadEnd()
                        if (state.data.isEmpty()) {
                            setListVisible(false)
                            pageStateView.showEmpty()
                        } else {
                            setListVisible(true)
                            getSongAdapter().setData(state.data)
                            songHeader.updateSongInfo(state.data)
                        }
                        pageWatcherOwner.onComposeEnd()
                    }
                    state.loadState == LoadState.REMOVE -> {
                        // When the list is empty after a removal, the empty state is shown.
                        // Otherwise only operationData is removed from the adapter. In both cases
                        // the header receives the new list.
                        if (state.data.isEmpty()) {
                            setListVisible(false)
                            pageStateView.showEmpty()
                        } else {
                            setListVisible(true)
                            getSongAdapter().deleteData(state.operationData, SurroundSoundCollectSongAdapter.UPDATE_INDEX)
                        }
                        songHeader.updateSongInfo(state.data)
                    }
                    state.loadState == LoadState.INSERT -> {
                        setListVisible(true)
                        // Example: the adapter holds 4 songs and state.data holds 5, so
                        // operationData is inserted at index 0. With 4 against 7 the whole list is
                        // replaced instead. listOfNotNull turns a null operationData into an empty
                        // list.
                        if (getSongAdapter().getAllData().size +1 == state.data.size) {
                            getSongAdapter().insertData(0, listOfNotNull(state.operationData), SurroundSoundCollectSongAdapter.UPDATE_INDEX)
                        } else {
                            getSongAdapter().setData(state.data)
                        }
                        songHeader.updateSongInfo(state.data)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_surround_song_collect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageStateView = view.findViewById(R.id.page_state_view)
        recyclerView = view.findViewById(R.id.recyclerView)
        songHeaderGroup = view.findViewById(R.id.gp_play_header)

        // Uses the same 106 and 1002L values as the adapter's extraInfo, with action 1 in its
        // Extras.
        songHeader = QQMusicCarSongHeader(
            view, 106, 1002L, activity,
            QQMusicCarSongHeader.Extras(action = 1)
        )

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The lazy adapter is attached to each newly created RecyclerView, so it keeps its data
        // across view recreation.
        recyclerView.adapter = getSongAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the header built in onViewCreated. The next view creation builds a new one.
        songHeader.release()
    }
}
