/*
 * Shows albums in a paged recycler list and opens a song-list detail screen when one is tapped.
 * Album pages reach the screen through subscribeAlbumData, which feeds albumAdapter, the same
 * adapter the paging base class receives. While the fragment is resumed, play-list changes from a
 * shared view model refresh the adapter's playing markers. Each bound item is also passed to the
 * exposure listener.
 */
package com.tencent.qqmusiccar.v2.common.album

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVWithPagingFragment
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import kotlinx.coroutines.launch

open class QQMusicCarAlbumFragment :
    QQMusicCarRVWithPagingFragment<QQMusicCarAlbumData, QQMusicCarAlbumViewHolder>() {

    companion object {}

    /**
     * Scoped to the application's view model store, so this instance is shared with any other code
     * that asks the same store.
     */
    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    override fun getRecyclerViewId(): Int = R.id.recyclerView
    override fun getLayoutId(): Int = R.layout.fragment_qqmusiccar_recyclerview

    /**
     * Created once with the fragment, so the click lambdas are fixed at construction.
     */
    val albumAdapter: QQMusicCarAlbumAdapter =
        QQMusicCarAlbumAdapter(getClickListener(), getClickPlayIconListener())

    override fun createPagingDataAdapter(): PagingDataAdapter<QQMusicCarAlbumData, QQMusicCarAlbumViewHolder> =
        albumAdapter

    /**
     * Later putAll calls overwrite earlier keys with the same name, so per-item tracking arguments
     * win over values copied from uiArgs.
     */
    override fun getClickListener(): (item: QQMusicCarAlbumData) -> Unit = {
        val args = Bundle()
        args.putString("type", "album")
        args.putString("id", it.albumId.toString())
        args.putInt("quality", it.playQuality.quality)
        args.putBoolean("toast", it.playQuality.needShowSwitchFailToast)
        args.putAll(this.uiArgs.toBundle())
        args.putAll(UIArgs.withAbt(null, it.description))
        args.putAll(UIArgs.withTrace(null, it.tag))
        args.putAll(UIArgs.withTjReport(null, it.extra))
        args.putAll(UIArgs.withExtArgs(null, it.extArgs))
        NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, args)
    }

    /**
     * Drops the shown albums (before a reload); an empty adapter is left as it is.
     */
    open fun clearAlbumList() {
        if (albumAdapter.itemCount > 0) {
            // Submitting an empty PagingData replaces the current stream and empties the list.
            subscribeAlbumData(PagingData.empty())
        }
    }

    fun subscribeAlbumData(pagingData: PagingData<QQMusicCarAlbumData>) {
        // Paging collection is tied to the fragment lifecycle, and each call replaces the
        // previously submitted data.
        albumAdapter.submitData(lifecycle, pagingData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collectors are cancelled when the fragment drops below RESUMED and restarted on
            // resume, so markers are refreshed again on return.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Refresh the playing markers whenever the current or upcoming play list changes.
                launch {
                    playerStateViewModel.playListStateFlow.collect {
                        albumAdapter.notifyPlayAction()
                    }
                }
                // A separate coroutine is needed because collect on the first flow never returns.
                launch {
                    playerStateViewModel.comingPlayListStateFlow.collect {
                        albumAdapter.notifyPlayAction()
                    }
                }
            }
        }
        // Reports every item to the exposure listener as it is bound.
        albumAdapter.setOnItemBound { data: QQMusicCarAlbumData, _: Int ->
            itemExposureListener.invoke(data)
        }
    }
}
