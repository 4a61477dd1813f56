/*
 * Tells DiffUtil how to match and compare the mixed singer list items. Each item type is checked
 * against the same type only, and any pair of different types returns false from both methods.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.BaseSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.OftenSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.SelectSingerData

class DiffCallback : DiffUtil.ItemCallback<BaseSingerData>() {

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: BaseSingerData, newItem: BaseSingerData): Boolean {
        if (oldItem is QQMusicCarSingerData && newItem is QQMusicCarSingerData) {
            // Singer rows count as unchanged when the ID and the recommend flag match, so changes
            // to other fields are not redrawn.
            return oldItem.singerID == newItem.singerID && oldItem.isRecommendSinger == newItem.isRecommendSinger
        }

        if (oldItem is SelectSingerData && newItem is SelectSingerData) {
            // Two select rows always match, so the filter row is never rebound through a diff.
            return true
        }

        if (oldItem is OftenSingerData && newItem is OftenSingerData) {
            return oldItem.singers == newItem.singers
        }

        if (oldItem is LoadMoreData && newItem is LoadMoreData) {
            // Uses data-class equality, so a change in isLoading, isError or hasMore rebinds the
            // footer.
            return oldItem == newItem
        }

        return false
    }

    override fun areItemsTheSame(oldItem: BaseSingerData, newItem: BaseSingerData): Boolean {

        if (oldItem is QQMusicCarSingerData && newItem is QQMusicCarSingerData) {
            // Singer rows are identified by singerID alone.
            return oldItem.singerID == newItem.singerID
        }

        if (oldItem is SelectSingerData && newItem is SelectSingerData) {
            return true
        }

        if (oldItem is OftenSingerData && newItem is OftenSingerData) {
            // The often-singers block is identified by its whole list, so any list change counts
            // as a new item.
            return oldItem.singers == newItem.singers
        }

        if (oldItem is LoadMoreData && newItem is LoadMoreData) {
            return true
        }

        return false
    }
}
