/*
 * Renders a mixed list of search results, with SearchResult.viewType selecting both the layout and
 * the holder class for each row. setSearchResults replaces the rows and triggers a full refresh.
 * getItemViewType returns the enum ordinal, onCreateViewHolder maps that ordinal to a holder, and
 * both onBindViewHolder overloads dispatch on the holder's runtime type. The keyword is handed to
 * every bind, and song clicks are forwarded to itemClickListener. Each override may be served by
 * SwordProxy when its bit in SwordSwitches.switches1 is set.
 */
package com.tencent.qqmusiccar.v2.fragment.search.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumViewHolder
import com.tencent.qqmusiccar.v2.common.songlist.QQMusicCarSongListViewHolder
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.IBindSearchResultHolder
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.SearchAlbumDirectResultViewHolder
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.SearchSingerDirectResultViewHolder
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.SearchSongListDirectResultViewHolder
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.SmartSearchViewHolder
import com.tencent.qqmusiccar.v2.model.search.SearchResult
import com.tencent.qqmusiccar.v2.model.search.SearchResultViewType
import com.tencent.qqmusiccar.v2.view.SongInfoItemViewHolder
import com.tencent.qqmusiccar.v3.data.musichall.singer.holder.QQMusicCarSingerViewHolder

/**
 * searchResultList is mutated in place, so a list passed in by the caller is cleared and refilled
 * along with the adapter's rows.
 */
class SearchResultAdapter(
    private val lifecycleScope: LifecycleCoroutineScope,
    private val searchResultList: ArrayList<SearchResult> = ArrayList(),
    private val viewModelStore: ViewModelStore? = null,
    private val fragmentManager: FragmentManager? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "SearchResultAdapter"
    }

    private var keyword: String = ""

    private var itemClickListener: OnSearchResultItemClickListener? = null

    private var iconClickListener: SongInfoItemViewHolder.OnItemIconClick? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setSearchResults(updateSearchResultList: ArrayList<SearchResult>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[843].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(updateSearchResultList, this, 6752).isSupported
        ) {
            return
        }
        // The contents are copied into the held list rather than the reference being swapped.
        // Because no diff is computed, every visible row is rebound.
        searchResultList.clear()
        searchResultList.addAll(updateSearchResultList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[844].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 6756)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return searchResultList.size
    }

    override fun getItemViewType(position: Int): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[844].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(position, this, 6757)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // The enum ordinal is the view type, and onCreateViewHolder matches on the same ordinals,
        // so both sides stay consistent as long as they use the same enum.
        return searchResultList[position].viewType.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[843].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, position), this, 6749).isSupported
        ) {
            return
        }
        // Holders implementing IBindSearchResultHolder receive the raw data and bind themselves.
        // The song holder instead needs data that is a SongInfo, and any other type at that row
        // throws ClassCastException on the cast.
        when (holder) {
            is IBindSearchResultHolder -> {
                holder.bindViewHolder(holder, position, searchResultList[position].data, keyword)
            }

            is SongInfoItemViewHolder -> {
                val songInfo = searchResultList[position].data as SongInfo
                val isLocalSong = searchResultList[position].isLocalSong
                // The holder's bindingAdapterPosition is passed rather than the position argument.
                holder.setData(songInfo, holder.bindingAdapterPosition, keyword, isLocalSong)
                // A new listener is installed on every bind. It captures the songInfo and position
                // from that bind.
                holder.itemView.setOnClickListener {
                    val clickSwitches = SwordSwitches.switches1
                    if (clickSwitches != null && (clickSwitches[844].toInt() shr 6 and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, songInfo, position, it), null, 6759).isSupported
                    ) {
                        return@setOnClickListener
                    }
                    // When Utils.isDefaultThrottled() returns true, the click is dropped before
                    // reaching itemClickListener.
                    if (Utils.isDefaultThrottled()) return@setOnClickListener
                    itemClickListener?.onSongClick(
                        songInfo,
                        position
                    )
                }
            }

            else -> MLog.e(
                TAG,
                "onBindViewHolder error holder = $holder"
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[843].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(parent, viewType), this, 6748)
            if (result.isSupported) {
                return result.result as RecyclerView.ViewHolder
            }
        }
        // MV, LOCAL_MUSIC and any unknown ordinal all fall back to item_search_song_list with
        // QQMusicCarSongListViewHolder, the same as SONG_LIST.
        return when (viewType) {
            SearchResultViewType.SONG.ordinal -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_song_info_item, parent, false)
                // iconClickListener is read only when the holder is created, so holders that
                // already exist keep the listener that was current at creation.
                SongInfoItemViewHolder(
                    lifecycleScope,
                    view,
                    fragmentManager
                ).apply { setItemClickListener(iconClickListener) }
            }

            SearchResultViewType.SONG_LIST.ordinal -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_song_list, parent, false)
                QQMusicCarSongListViewHolder(
                    view
                )
            }

            SearchResultViewType.ALBUM.ordinal -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_album_list, parent, false)
                QQMusicCarAlbumViewHolder(
                    view
                )
            }

            SearchResultViewType.SINGER.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_singer_list, parent, false)
                QQMusicCarSingerViewHolder(
                    view
                )
            }

            SearchResultViewType.MV.ordinal -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_song_list, parent, false)
                QQMusicCarSongListViewHolder(
                    view
                )
            }

            SearchResultViewType.LOCAL_MUSIC.ordinal -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_song_list, parent, false)
                QQMusicCarSongListViewHolder(
                    view
                )
            }

            SearchResultViewType.SONG_LIST_DIRECT.ordinal -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_direct_song_list, parent, false)
                SearchSongListDirectResultViewHolder(
                    view
                )
            }

            SearchResultViewType.ALBUM_DIRECT.ordinal -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_direct_album, parent, false)
                SearchAlbumDirectResultViewHolder(
                    view
                )
            }

            SearchResultViewType.SINGER_DIRECT.ordinal -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_direct_singer, parent, false)
                SearchSingerDirectResultViewHolder(
                    view
                )
            }

            SearchResultViewType.SMART_SEARCH.ordinal -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_smart, parent, false)
                // viewModelStore is passed through as is, including when it is null.
                SmartSearchViewHolder(
                    view,
                    viewModelStore
                )
            }

            else -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_song_list, parent, false)
                QQMusicCarSongListViewHolder(
                    view
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[843].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, position, payloads), this, 6751).isSupported
        ) {
            return
        }
        // Without payloads, the base implementation routes to the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Holders of unknown type have no partial update here and get a full rebind.
        when (holder) {
            is IBindSearchResultHolder -> {
                holder.bindViewHolderWithPayloads(holder, position, searchResultList[position].data, payloads, keyword)
            }
            is SongInfoItemViewHolder -> {
                val songInfo = searchResultList[position].data
                // Only the first payload is checked. For example, ["indexChange","x"] only updates
                // the index, while ["x","indexChange"] triggers a full rebind. Data that is not a
                // SongInfo also triggers a full rebind.
                if (payloads[0] == "indexChange" && songInfo is SongInfo) {
                    holder.updateIndex(songInfo, holder.bindingAdapterPosition)
                } else {
                    onBindViewHolder(
                        holder,
                        position
                    )
                }
            }

            else -> onBindViewHolder(holder, position)
        }
    }
}
