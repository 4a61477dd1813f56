/*
 * Feeds lists into a CleanAdapter with minimal, animated updates computed by DiffUtil. addData and
 * submitData build the target list in the shared scratch list newItemData, and differCallback
 * compares it against the adapter's current data. The new list is then stored with
 * setDataNotNotify, and the diff is dispatched through listUpdateCallback, so RecyclerView gets
 * precise insert, remove and change events rather than a full refresh. newItemData is filled only
 * while one such call runs and is cleared afterwards. onBindViewHolder turns a position-refresh
 * payload into a partial rebind. Each data and bind method first checks a SwordSwitches bit and
 * defers to SwordProxy when it reports support.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.LoadMoreInternal

/**
 * 歌曲信息的cleanAdapter适配器
 */
class SongInfoCleanAdapter : CleanAdapter {

    constructor(attachedFragment: Fragment) : super(attachedFragment)
    constructor(activity: Activity) : super(activity)
    constructor(context: Context) : super(context)

    /**
     * Scratch list that the differ reads as the new side while getAllData() is the old side. It
     * must be filled before calculateDiff runs and stays empty between calls.
     */
    private val newItemData: MutableList<Any> = mutableListOf()

    /**
     * 自定义的Differ，使用的地方：
     * 1.[addData]更新数据列表-主要用于加载更多时更新数据
     * 2.[submitData]更新数据列表-在有新数据来临时更新数据
     */
    private val differCallback = object : DiffUtil.Callback() {
        override fun getOldListSize(): Int =
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[253].toInt() shr 2 and 0x01) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 24427)
                if (proxyOneArg.isSupported) {
                    proxyOneArg.result as Int
                } else {
                    getAllData().size
                }
            } else {
                getAllData().size
            }


        override fun getNewListSize(): Int =
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[253].toInt() shr 3 and 0x01) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 24428)
                if (proxyOneArg.isSupported) {
                    proxyOneArg.result as Int
                } else {
                    newItemData.size
                }
            } else {
                newItemData.size
            }


        // Content counts as the same only when the song is equal and its index did not change, so
        // every shifted song is reported as changed and rebound. For example, inserting at index 0
        // makes the song moving from 0 to 1 a change. Anything that is not a SongInfo on both
        // sides, such as a load-more row, never matches.
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[253].toInt() shr 5 and 0x01) > 0) {
                val proxyMoreArgs =
                    SwordProxy.proxyMoreArgs(arrayOf(oldItemPosition, newItemPosition), this, 24430)
                if (proxyMoreArgs.isSupported) {
                    return proxyMoreArgs.result as Boolean
                }
            }
            val oldItem = getAllData().getOrNull(oldItemPosition)
            val newItem = newItemData.getOrNull(newItemPosition)
            return if (oldItem is SongInfo && newItem is SongInfo) {
                oldItem == newItem && oldItemPosition == newItemPosition
            } else {
                false
            }
        }

        // Identity is the songId, so equal ids at different indices are matched as one row that
        // moved; non-SongInfo items never match.
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[253].toInt() shr 4 and 0x01) > 0) {
                val proxyMoreArgs =
                    SwordProxy.proxyMoreArgs(arrayOf(oldItemPosition, newItemPosition), this, 24429)
                if (proxyMoreArgs.isSupported) {
                    return proxyMoreArgs.result as Boolean
                }
            }
            val oldItem = getAllData().getOrNull(oldItemPosition)
            val newItem = newItemData.getOrNull(newItemPosition)
            return if (oldItem is SongInfo && newItem is SongInfo) {
                oldItem.songId == newItem.songId
            } else {
                false
            }
        }
    }

    /**
     * Turns DiffUtil's results into this adapter's notifyItem calls.
     */
    private val listUpdateCallback = AdapterListUpdateCallback(this)

    /**
     * 追加数据，主要用于加载更多
     */
    override fun addData(newDataList: List<Any>?) {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[253].toInt() shr 7 and 0x01) > 0 &&
            SwordProxy.proxyOneArg(newDataList, this, 24432).isSupported
        ) {
            return
        }
        // A null list does nothing. An empty list still runs a diff, which drops a trailing
        // load-more row.
        if (newDataList == null) return
        newItemData.clear()
        newItemData.addAll(getAllData())

        // 末尾的加载更多项需要先移除
        if (newItemData.lastOrNull() is LoadMoreInternal) {
            newItemData.removeLast()
        }
        newItemData.addAll(newDataList)
        //刷新数据
        val diffResult = DiffUtil.calculateDiff(differCallback)
        setDataNotNotify(newItemData)
        // Cleared right after storing, so the scratch list is empty between calls.
        newItemData.clear()
        //处理动画
        diffResult.dispatchUpdatesTo(listUpdateCallback)
    }

    /**
     * 用于更新整个数据集合
     */
    fun submitData(data: List<Any>) {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[253].toInt() shr 6 and 0x01) > 0 &&
            SwordProxy.proxyOneArg(data, this, 24431).isSupported
        ) {
            return
        }
        newItemData.clear()
        newItemData.addAll(data)
        // Diffs a full replacement. An identical list produces no updates, while songs whose index
        // changed are still rebound through areContentsTheSame.
        val diffResult = DiffUtil.calculateDiff(differCallback)
        setDataNotNotify(newItemData)
        newItemData.clear()
        //处理动画
        diffResult.dispatchUpdatesTo(listUpdateCallback)
    }

    override fun onBindViewHolder(
        holder: BaseCleanHolder<*>,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        if (SwordSwitches.switches3 != null && (SwordSwitches.switches3[254].toInt() and 0x01) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(holder, position, payloads), this, 24433)
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        // Empty payloads get a full bind from the base class. With payloads, only
        // KEY_REFRESH_POSITION is acted on, and only for a SongInfoV3ViewHolder whose item is a
        // SongInfo; any other payload leaves the holder as it is.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (payloads.contains(KEY_REFRESH_POSITION)) {
                val data = getAllData().getOrNull(position)
                if (holder is SongInfoV3ViewHolder && data is SongInfo) {
                    holder.refreshSongPosition(data, position)
                }
            }
        }
    }

    companion object {
        /**
         * Payload key for a partial rebind that updates only a song's shown position.
         */
        const val KEY_REFRESH_POSITION = "KEY_REFRESH_POSITION"
    }

}
