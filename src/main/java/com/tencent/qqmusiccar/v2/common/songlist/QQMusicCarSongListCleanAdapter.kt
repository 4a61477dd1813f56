/*
 * Wraps CleanAdapter for song list rows shown by QQMusicCarSongListCleanHolder and adds a partial
 * refresh of play icons. updatePlayListState notifies rows whose dissid matches either id with
 * "playAction". The payload override then calls updatePlayIcon on those holders instead of
 * rebinding them fully.
 */
package com.tencent.qqmusiccar.v2.common.songlist

import androidx.fragment.app.Fragment
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder

/**
 * 歌单列表适配器
 */
class QQMusicCarSongListCleanAdapter(
    fragment: Fragment
): CleanAdapter(fragment)  {

    companion object {
        private const val TAG = "QQMusicCarSongListCleanAdapter"
    }

    init {
        registerHolders(QQMusicCarSongListCleanHolder::class.java)
    }

    /**
     * 更新歌单列表的播放状态
     */
    fun updatePlayListState(playListId: Long, currentPlayListId: Long) {
        // For example, dissid "123" with playListId 123 is notified. Dissid "abc" parses to -1 and
        // is skipped by the check below, as is any row that only matches a -1 argument.
        getAllData().forEachIndexed { index, item ->
            if (item is QQMusicSongListData) {
                val id = item.dissid.toLongOrNull() ?: -1L
                if (id == playListId || id == currentPlayListId) {
                    if(id != -1L){
                        notifyItemChanged(index, "playAction")
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseCleanHolder<*>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Without payloads the base class performs the normal full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        try {
            // Only the first payload is checked. A failed lookup, such as a stale position, is
            // caught and logged instead of breaking the bind.
            val item = getAllData()[position]
            if (item is QQMusicSongListData && holder is QQMusicCarSongListCleanHolder) {
                val payload = payloads[0]
                if(payload is String && payload == "playAction") {
                    holder.updatePlayIcon(item)
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, "onBindViewHolder e = ${e.message}")
        }
    }

}
