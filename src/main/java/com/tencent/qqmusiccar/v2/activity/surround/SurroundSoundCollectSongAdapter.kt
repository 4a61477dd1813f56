/*
 * Lists SongInfo rows and, when a row is rebound with the UPDATE_INDEX payload, only refreshes
 * that row's play state instead of binding it in full. Each row holder reads a playlist type and
 * id from the adapter's extraInfo intent once, when it is created, and returns them through the
 * overridden getters. When extraInfo or a key is missing, the holder falls back to -1.
 */
package com.tencent.qqmusiccar.v2.activity.surround

import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v3.common.song.SongInfoV3ViewHolder

class SurroundSoundCollectSongAdapter(fragment: BaseFragment) : CleanAdapter(fragment) {

    companion object {
        private const val TAG = "SurroundSoundCollectSongAdapter"

        /**
         * Payload marker that the fragment passes with deleteData and insertData, so those updates
         * reach the partial-refresh branch below instead of a full bind.
         */
        const val UPDATE_INDEX = "updateIndex"
    }

    init {
        registerHolders(SurroundSoundSongInfoItemCleanViewHolder::class.java)
    }

    override fun onBindViewHolder(
        holder: BaseCleanHolder<*>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is checked, and a first payload other than UPDATE_INDEX
            // leaves the holder unchanged.
            if (payloads[0] == UPDATE_INDEX) {
                if (holder is SurroundSoundSongInfoItemCleanViewHolder) { // 刷新播放状态
                    // The error is logged in two cases: when getData returns null, and when the
                    // item at position is null, because also then yields null and the elvis branch
                    // runs.
                    getData(SongInfo::class.java)?.let {
                        it[position]?.also { songInfo ->
                            holder.refreshPlayState(songInfo, position)
                        }
                    } ?: let {
                        MLog.e(TAG, "refreshPlayState error")
                    }
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    private class SurroundSoundSongInfoItemCleanViewHolder(
        itemView: View,
        cleanAdapter: CleanAdapter
    ) : SongInfoV3ViewHolder(itemView, cleanAdapter) {
        /**
         * The value is read when the holder is constructed, so a later change to extraInfo does
         * not reach holders that already exist.
         */
        private val playListType: Int =
            cleanAdapter.extraInfo?.getIntExtra("playListType", -1) ?: -1

        private val playListId: Long =
            cleanAdapter.extraInfo?.getLongExtra("playListId", -1L) ?: -1L

        override fun getPlayListType(): Int {
            return playListType
        }

        override fun getPlayListId(): Long {
            return playListId
        }
    }
}
