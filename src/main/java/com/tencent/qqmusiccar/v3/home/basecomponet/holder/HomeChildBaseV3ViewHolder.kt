package com.tencent.qqmusiccar.v3.home.basecomponet.holder

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data

/**
 * Holder of one card of the home lists. [HomeChildV3Adapter][com.tencent.qqmusiccar.v3.home.basecomponet.HomeChildV3Adapter]
 * binds the item with [bind] and hands over the click listener with [setClick]; a holder of an
 * unknown card type is used as is and shows nothing more than its view.
 */
open class HomeChildBaseV3ViewHolder<T : HomeBaseV3Data>(
    itemView: View,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.ViewHolder(itemView) {

    /** The item bound last; null before the first bind or for an out-of-range position. */
    @get:JvmName("data")
    @set:JvmName("data")
    var data: HomeBaseV3Data? = null

    fun getData(): HomeBaseV3Data? = data

    /**
     * Click listener of the card: the item and whether the click was on its play button. A click
     * while no item is bound is dropped.
     */
    @get:JvmName("click")
    @set:JvmName("click")
    var click: ((HomeBaseV3Data?, Boolean) -> Unit)? = null

    fun getClick(): ((HomeBaseV3Data?, Boolean) -> Unit)? = click

    fun setClick(listener: ((HomeBaseV3Data, Boolean) -> Unit)?) {
        click = listener?.let { l ->
            { item: HomeBaseV3Data?, isPlay: Boolean ->
                if (item != null) {
                    l(item, isPlay)
                }
            }
        }
    }

    /** Binds [data]; subclasses call super first so [data] holds the item. */
    open fun bind(data: HomeBaseV3Data?) {
        this.data = data
    }

    /** Releases what the last bind set up, before the holder is reused. */
    open fun onViewRecycled() {
    }
}
