/*
 * Shows a paged song list in a recycler view and keeps its rows in step with the player's playlist
 * state. The adapter is handed to the base class through createPagingDataAdapter and fed through
 * submitPagingData. While the fragment is resumed, two collectors push the current and the
 * upcoming playlist ids into the adapter.
 */
package com.tencent.qqmusiccar.v2.common.songlist

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVWithPagingFragment
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import kotlinx.coroutines.launch

open class QQMusicCarSongListFragment : QQMusicCarRVWithPagingFragment<QQMusicSongListData, QQMusicCarSongListViewHolder>() {
    /**
     * Taken from the application-level store, so all fragments share one player state instance.
     */
    private val playerStateViewModel = ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]

    override fun getRecyclerViewId(): Int {
        return R.id.recyclerView
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qqmusiccar_recyclerview
    }

    /**
     * Built during field initialization, so both listener getters run while the fragment is still
     * being constructed.
     */
    internal val songListAdapter = QQMusicCarSongListAdapter(getClickListener(), getClickPlayIconListener())

    override fun createPagingDataAdapter(): PagingDataAdapter<QQMusicSongListData, QQMusicCarSongListViewHolder> {
        return songListAdapter
    }

    /** Fixed column count for the list; 0 or less leaves the column count to the base layout. */
    open fun getLayoutColumns(): Int = 0

    /**
     * For example, 3 columns gives 3, while 0 gives null.
     */
    override fun getPreferredColumns(): Int? = getLayoutColumns().takeIf { it > 0 }

    fun getSongListAdapter(): QQMusicCarSongListAdapter {
        return songListAdapter
    }

    fun submitPagingData(pagingData: PagingData<QQMusicSongListData>) {
        // Passing the fragment lifecycle lets the paging collection stop with the fragment; a
        // newer submission replaces the previous one.
        songListAdapter.submitData(lifecycle, pagingData)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Both collectors are cancelled below RESUMED and restarted on resume, so updates only
            // arrive while visible.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    playerStateViewModel.getPlayListStateFlow().collect {
                        songListAdapter.updatePlayListState(it.prePlayListTypeId, it.musicPlayList.getListId())
                    }
                }
                launch {
                    playerStateViewModel.getComingPlayListStateFlow().collect {
                        // The upcoming list passes -1L in the first slot and its type id as the
                        // list id.
                        songListAdapter.updatePlayListState(-1L, it.playListTypeId)
                    }
                }
            }
        }
    }
}
