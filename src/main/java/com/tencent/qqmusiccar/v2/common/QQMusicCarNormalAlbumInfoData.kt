/*
 * Holds the album list, item layout id and callbacks that a list adapter reaches through
 * IQQMusicCarNormalData. setData replaces the list contents in place, and createHolder inflates
 * layoutId and gives the click and action callbacks to QQMusicCarAlbumViewHolder.create.
 * bindHolder and bindHolderWithPayloads pass the item at the given position to the holder. Both
 * callbacks default to IgnoreItem, which does nothing apart from its hook check.
 */
package com.tencent.qqmusiccar.v2.common

import android.view.LayoutInflater
import android.view.ViewGroup
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumViewHolder

class QQMusicCarNormalAlbumInfoData : IQQMusicCarNormalData<QQMusicCarAlbumData, QQMusicCarAlbumViewHolder> {

    /**
     * getData returns this same instance, so setData mutates it in place and earlier references
     * see the new items.
     */
    private var items: ArrayList<QQMusicCarAlbumData> = ArrayList<QQMusicCarAlbumData>()

    private var itemLayoutId: Int = 0

    /**
     * Used as the click callback for each holder created by createHolder.
     */
    private var onItemClick: (QQMusicCarAlbumData, Int) -> Unit = IgnoreItem

    /**
     * Passed to every holder as its second callback. It has no getter, so only createHolder reads
     * it.
     */
    private var onItemAction: (QQMusicCarAlbumData, Int) -> Unit = IgnoreItem

    /**
     * A shared no-op default for both callbacks. Its body only runs the hook check.
     */
    private object IgnoreItem : (QQMusicCarAlbumData, Int) -> Unit {
        override fun invoke(item: QQMusicCarAlbumData, position: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[640].toInt() shr 7) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(item, position), this, 5128).isSupported
            ) {
                return
            }
        }
    }

    override fun getData(): ArrayList<QQMusicCarAlbumData> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[607].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 4861)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as ArrayList<QQMusicCarAlbumData>
            }
        }
        return items
    }

    /**
     * The layout resource that createHolder inflates for each item.
     */
    val layoutId: Int
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[607].toInt() shr 5) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 4862)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return itemLayoutId
        }

    val itemClickListener: (QQMusicCarAlbumData, Int) -> Unit
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[607].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 4864)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as (QQMusicCarAlbumData, Int) -> Unit
                }
            }
            return onItemClick
        }

    override fun setData(updateData: ArrayList<QQMusicCarAlbumData>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[608].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(updateData, this, 4868).isSupported
        ) {
            return
        }
        // updateData must be a different list from getData(). If it is the same one, clear empties
        // it before addAll runs, leaving no items.
        getData().clear()
        getData().addAll(updateData)
    }

    override fun bindHolder(holder: QQMusicCarAlbumViewHolder, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[608].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(holder, position), this, 4866).isSupported
        ) {
            return
        }
        // position must be in 0 until the list size, otherwise ArrayList throws
        // IndexOutOfBoundsException. The holder is also passed to itself as the first argument.
        holder.bindViewHolder(holder, position, getData()[position])
    }

    override fun bindHolderWithPayloads(
        holder: QQMusicCarAlbumViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[608].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(holder, position, payloads), this, 4867).isSupported
        ) {
            return
        }
        // The payloads are passed along so the holder can do a partial rebind of the same item.
        holder.bindViewHolder(holder, position, getData()[position], payloads, "")
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): QQMusicCarAlbumViewHolder {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[608].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(parent, viewType), this, 4865)
            if (result.isSupported) {
                return result.result as QQMusicCarAlbumViewHolder
            }
        }
        // Inflated without attaching, as a RecyclerView holder view must be. The callbacks are
        // read at creation time, so each holder keeps the ones current at that moment.
        return QQMusicCarAlbumViewHolder.create(
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false),
            itemClickListener,
            onItemAction
        )
    }
}
