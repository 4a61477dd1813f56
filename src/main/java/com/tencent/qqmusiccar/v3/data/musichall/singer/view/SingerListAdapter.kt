/*
 * Feeds a RecyclerView of singer rows from a list of BaseSingerData, which an AsyncListDiffer
 * compares off the main thread. The runtime class of each item picks a view type. That type picks
 * the view and holder built in onCreateViewHolder, and onBindViewHolder then pushes the item or a
 * view model into that holder. setData is the only way new items arrive. setSingerV3ViewModel
 * supplies the view model that singer clicks and often-singer views use for navigation and
 * playback.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.SingerSearchViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.SingerV3ViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.BaseSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.EmptySingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.OftenSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.SelectSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.holder.EmptyHolder
import com.tencent.qqmusiccar.v3.data.musichall.singer.holder.OftenSingerVH
import com.tencent.qqmusiccar.v3.data.musichall.singer.holder.QQMusicCarSingerViewHolder
import com.tencent.qqmusiccar.v3.data.musichall.singer.holder.SingerTabSelectVH
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.OftenSingerRootView
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.SingerListItemView
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.SingerTabSelectRootView
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SingerListAdapter : RecyclerView.Adapter<BaseSingerVH>() {
    companion object {}

    /**
     * Taken from the application's ViewModelStore, so the same instance is shared beyond this
     * adapter; tab-select and load-more holders and the play-click statistics read it.
     */
    private var singerSearchViewModel: SingerSearchViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(SingerSearchViewModel::class.java)

    /**
     * Null until setSingerV3ViewModel runs; the click lambdas read it at click time, so a null
     * value skips navigation and playback but statistics still go out.
     */
    private var singerV3ViewModel: SingerV3ViewModel? = null

    fun getSingerSearchViewModel(): SingerSearchViewModel {
        return singerSearchViewModel
    }

    fun getSingerV3ViewModel(): SingerV3ViewModel? {
        return singerV3ViewModel
    }

    /**
     * Item count and binding both read currentList, which only changes once a background diff
     * finishes, never directly from the list passed to setData.
     */
    private val singerDiffer: AsyncListDiffer<BaseSingerData> =
        AsyncListDiffer(this, DiffCallback())

    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    /**
     * Checks go by runtime class in this order; any other subclass, or a position past the end
     * (getOrNull gives null), falls to 3, the plain singer row.
     */
    override fun getItemViewType(position: Int): Int {
        val singerData = singerDiffer.currentList.getOrNull(position)
        if (singerData is OftenSingerData) return 0
        if (singerData is SelectSingerData) return 1
        if (singerData is EmptySingerData) return 2
        if (singerData is LoadMoreData) return 4
        return 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSingerVH {
        return when (viewType) {
            0 -> {
                // The view model is captured when the view is built, so it must be set before this
                // holder is created or the view keeps the old value.
                val view = OftenSingerRootView(parent.context, viewModel = singerV3ViewModel)
                OftenSingerVH(view)
            }

            1 -> {
                val view = SingerTabSelectRootView(parent.context)
                // Fixed 20dp height across the full width.
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 20.dpToPxInt()
                )

                SingerTabSelectVH(view, singerSearchViewModel)
            }

            2 -> {
                val emptyView = PageStateView(parent.context)
                // A generated id keeps the state view's id unique within the hierarchy.
                emptyView.id = View.generateViewId()
                emptyView.showEmpty("没有符合条件的歌手")
                EmptyHolder(emptyView)
            }

            4 -> {
                // LoadMoreData 类型，使用专用的 ViewHolder
                SingerLoadMoreViewHolder(parent.context)
            }

            else -> {
                val root = SingerListItemView(parent.context)
                val holder = QQMusicCarSingerViewHolder(
                    root,
                    { singerData: QQMusicCarSingerData ->
                        singerV3ViewModel?.jumpToSingerDetail(singerData.singerMID)
                        // Statistics are sent only when the singer has an ID, and on the IO
                        // dispatcher so the click handler does not wait on submission.
                        singerData.singerID?.let {
                            AppScope.launch(Dispatchers.IO) {
                                ClickStatistics.obtainByType(1011457)
                                    .addResIdLong(it.toLong())
                                    .submit()
                            }
                        }
                    },
                    { singerData: QQMusicCarSingerData ->
                        singerV3ViewModel?.playSingerAllSong(
                            singerData.singerID,
                            singerData.singerMID
                        )
                        singerData.singerID?.let { singerId ->
                            val statisticsBuilder =
                                ClickStatistics.obtainByType(1011457)
                                    .addResIdLong(singerId.toLong())

                            // Int6 records whether the search view model's loading flag is set; a
                            // null flag or a false value both give 0.
                            if (singerSearchViewModel.getLoadingFlag()?.get() == true) {
                                statisticsBuilder.addInt6(1)
                            } else {
                                statisticsBuilder.addInt6(0)
                            }
                            statisticsBuilder.submit()
                        }
                    }
                )
                // Gives the holder a reference back to this adapter.
                holder.adapter = this
                holder
            }
        }
    }

    override fun getItemCount(): Int = singerDiffer.currentList.size

    override fun onBindViewHolder(holder: BaseSingerVH, position: Int) {
        // EmptyHolder has no branch because its empty state was fixed at creation.
        when (holder) {
            is QQMusicCarSingerViewHolder -> {
                // An item of another type casts to null instead of throwing, and the holder gets
                // an empty string as its last argument.
                holder.bindViewHolder(
                    holder, position, singerDiffer.currentList[position] as? QQMusicCarSingerData, ""
                )
            }

            is SingerTabSelectVH -> {
                holder.bindViewHolder(position)
            }

            is OftenSingerVH -> {
                holder.bindData(singerDiffer.currentList[position] as? OftenSingerData)
            }

            is SingerLoadMoreViewHolder -> {
                // 绑定 LoadMoreViewHolder，传入 ViewModel
                holder.bindViewHolder(singerSearchViewModel)
            }
        }
    }

    /**
     * 设置SingerV3ViewModel
     */
    fun setSingerV3ViewModel(viewModel: SingerV3ViewModel?) {
        singerV3ViewModel = viewModel
    }

    fun setData(singerList: List<BaseSingerData>) {
        // Diffing runs asynchronously; a newer call supersedes a pending one, and the adapter gets
        // item-level change notifications when it completes.
        singerDiffer.submitList(singerList)
    }
}
