/*
 * Backs a list of SongInfo rows and keeps one row marked as playing. Callers register click and
 * icon callbacks through the setters. Each full bind gives every LocalSongViewHolder this
 * adapter's own forwarding wrappers, so the registered callbacks can be swapped later without
 * rebinding. updateCurrentPlaySongInfo finds the old and new playing rows by songId and passes
 * them "stop" or "playing", which the payload-aware onBindViewHolder turns into a play-state
 * refresh.
 */
package com.tencent.qqmusiccar.v2.fragment.local.adapter

import androidx.fragment.app.Fragment
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.v2.view.SongInfoItemViewHolder
import com.tencent.qqmusic.openapisdk.model.SongInfo

class LocalSongCleanAdapter(fragment: Fragment) : CleanAdapter(fragment) {
    private var onItemClick: ((SongInfo, Int) -> Boolean)? = null
    private var onItemIconClick: SongInfoItemViewHolder.OnItemIconClick? = null
    /**
     * Last song passed to updateCurrentPlaySongInfo; its songId locates the row to mark as stopped
     * on the next change.
     */
    private var mCurrentPlaySongInfo : SongInfo? = null

    fun setOnItemClick(onItemClick: ((SongInfo, Int) -> Boolean)?) {
        this.onItemClick = onItemClick
    }

    fun setOnItemIconClick(onItemIconClick: SongInfoItemViewHolder.OnItemIconClick?) {
        this.onItemIconClick = onItemIconClick
    }

    fun updateCurrentPlaySongInfo(curSongInfo: SongInfo?) {
        var preIndex = -1
        var curIndex = -1
        // Rows are matched by songId only; if the same id appears more than once, the last
        // matching index wins.
        this@LocalSongCleanAdapter.getData(SongInfo::class.java)?.forEachIndexed { i, songInfo ->
            if (songInfo.songId == curSongInfo?.songId) {
                curIndex = i
            }
            if (mCurrentPlaySongInfo != null && songInfo.songId == mCurrentPlaySongInfo?.songId){
                preIndex = i
            }
        }
        // Stored before the early return, so the new song is remembered even when no row matches
        // it.
        mCurrentPlaySongInfo = curSongInfo
        MLog.i(TAG, "updateCurrentPlaySongInfo preIndex = $preIndex, curIndex = $curIndex, itemCount = $itemCount")
        if (preIndex == -1 && curIndex == -1 || itemCount <= 0) {
            return
        }

        // Example: playing moves from row 3 to row 5, so row 3 gets "stop" and row 5 gets
        // "playing"; if the same song is passed again, its row just gets "playing" once more.
        if (preIndex == curIndex) {
            updateItem(preIndex, "playing")
        } else {
            updateItem(preIndex, "stop")
            updateItem(curIndex, "playing")
        }
    }

    /**
     * Reports false when no click callback is registered.
     */
    private var onItemClickInner: (SongInfo, Int) -> Boolean = { item, index ->
        onItemClick?.invoke(item, index) ?: false
    }

    private val onItemIconClickInner = object : SongInfoItemViewHolder.OnItemIconClick {
        override fun onPlayNextClick(info: SongInfo, pos: Int) {
            onItemIconClick?.onPlayNextClick(info, pos)
        }

        override fun onCollectClick(info: SongInfo, pos: Int) {
            onItemIconClick?.onCollectClick(info, pos)
        }

        override fun onDownloadClick(info: SongInfo, pos: Int) {
            onItemIconClick?.onDownloadClick(info, pos)
        }

        override fun onDeleteClick(info: SongInfo, pos: Int) {
            onItemIconClick?.onDeleteClick(info, pos)
        }
    }

    init {
        registerHolders(LocalSongViewHolder::class.java)
    }

    override fun onBindViewHolder(holder: BaseCleanHolder<*>, position: Int, payloads: MutableList<Any>) {
        if (holder !is LocalSongViewHolder) {
            return
        }
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Reloads play state from the SongInfo at this position rather than from a true or
            // false flag.
            if (payloads.contains("updateIndex")) {
                this@LocalSongCleanAdapter.getData(SongInfo::class.java)?.let { songList ->
                    songList[position]?.let { songInfo ->
                        holder.refreshPlayState(songInfo, position)
                    }
                } ?: run {
                    MLog.e(TAG, "refreshPlayState error")
                }
            }
            // If a row gets both "playing" and "stop" before binding, the later payload wins.
            when (payloads.lastOrNull { it == "playing" || it == "stop" }) {
                "playing" -> holder.refreshPlayState(true, position)
                "stop" -> holder.refreshPlayState(false, position)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseCleanHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is LocalSongViewHolder) {
            // The wrappers look up the registered callback at click time, so attaching them once
            // per full bind is enough.
            holder.setOnItemIconClick(onItemIconClickInner)
            holder.setOnItemClick(onItemClickInner)
        }
    }

    companion object {
        private const val TAG = "LocalSongCleanAdapter"
    }
}
