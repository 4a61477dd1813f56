package com.tencent.qqmusiccar.v2.fragment.search

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.fragment.local.adapter.LoadMoreHolder
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.SearchDirectResultEntryViewHolder
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.SearchPlayListHeaderViewHolder
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.SearchSongInfoViewHolder

/**
 * Song tab of the search results (search type 1). The first page of a search brings the direct
 * results row and the play-all header before the songs (see SearchSongModel); later pages add
 * songs through the load-more row.
 */
class SearchSongResultFragment : BaseSearchFragment<Any>() {

    override fun getSearchType(): Int = 1

    override fun getDiffCallback(): DiffUtil.ItemCallback<Any> {
        return object : DiffUtil.ItemCallback<Any>() {
            // Songs are the same row when their ids match; the header and direct-result rows
            // compare by equality.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                if (oldItem is SongInfo && newItem is SongInfo) {
                    return oldItem.songId == newItem.songId
                }
                return oldItem == newItem
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
        }
    }

    override fun createCleanAdapter(): CleanAdapter {
        return CleanAdapter(this).apply {
            registerHolders(
                SearchDirectResultEntryViewHolder::class.java,
                SearchPlayListHeaderViewHolder::class.java,
                SearchSongInfoViewHolder::class.java,
            )
            addLoadMore(LoadMoreHolder::class.java, {
                requestSearch()
            }) {
                isLoadMoreEnabled()
            }
        }
    }
}
