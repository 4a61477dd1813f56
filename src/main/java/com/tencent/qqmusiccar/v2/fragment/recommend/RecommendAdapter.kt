/*
 * Feeds recommendation cards to a RecyclerView, one per BaseRecommendItem held in an array taken
 * from a map's values. Each card's layoutId doubles as its view type, so onCreateViewHolder
 * inflates the view type directly as a layout, and a missing card shows the loading layout.
 * Binding passes the stored lifecycleOwner to the card and then lets the card fill its view.
 * Partial rebinds route named payload keys to card methods, and the first card also gets
 * radio-specific updates. Visibility events from each holder are looked up against the current
 * items array when they fire.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.recommend.item.BaseRecommendItem
import com.tencent.qqmusiccar.v2.fragment.recommend.item.PersonalityRadioItem

class RecommendAdapter() : RecyclerView.Adapter<RecommendItemViewHolder>() {

    /**
     * Both lateinit fields are set only by the secondary constructor; after the no-argument
     * constructor, calling getItemCount or binding throws UninitializedPropertyAccessException.
     * setItems sets items but never lifecycleOwner.
     */
    private lateinit var items: Array<BaseRecommendItem>
    private lateinit var lifecycleOwner: LifecycleOwner

    /** Shows the cards of [itemMap] in its order; each card is bound with [lifecycleOwner]. */
    constructor(
        itemMap: LinkedHashMap<String, BaseRecommendItem>,
        context: Context,
        lifecycleOwner: LifecycleOwner
    ) : this() {
        this.items = itemMap.values.toTypedArray()
        this.lifecycleOwner = lifecycleOwner
    }

    /** Shows the cards of [itemMap] in its order, from the next redraw on. */
    fun setItems(itemMap: Map<String, BaseRecommendItem>) {
        items = itemMap.values.toTypedArray()
    }

    /** Grid columns the card at [position] spans; one for a position without a card. */
    fun getSpanSize(position: Int): Int {
        return items.getOrNull(position)?.getSpanSize() ?: 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendItemViewHolder {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[751].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(parent, viewType), this, 6013)
            if (result.isSupported) {
                return result.result as RecommendItemViewHolder
            }
        }
        // viewType is a layout resource id from getItemViewType, inflated without attaching so the
        // RecyclerView can add the view itself.
        return LayoutInflater
            .from(parent.context)
            .inflate(viewType, parent, false)
            .let {
                RecommendItemViewHolder(it)
            }
            .also {
                // The callback reads items when the event fires, not when the holder is made, so
                // after setItems it reaches the new card at that position; positions beyond the
                // array are ignored.
                it.setVisibilityCallback { view, position, event, appendInfo ->
                    val callbackSwitches = SwordSwitches.switches1
                    if (callbackSwitches != null && ((callbackSwitches[750].toInt() shr 3) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, position, event, appendInfo), this, 6004).isSupported
                    ) {
                        return@setVisibilityCallback
                    }
                    items.getOrNull(position)?.bindVisibility(view, position, event, appendInfo)
                }
            }
    }

    override fun getItemCount(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[751].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 6016)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return items.size
    }

    /**
     * @param position the position of the item to return the view type for
     * @return view type的值，默认是layout文件的id
     */
    override fun getItemViewType(position: Int): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[751].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(position, this, 6012)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // A position with no card falls back to the loading layout, which onCreateViewHolder then
        // inflates like any other view type.
        return items.getOrNull(position)?.layoutId
            ?: R.layout.item_recommend_card_loading
    }

    /**
     * 绑定方法
     * @param holder the holder to bind
     * @param position the position of the item to bind
     */
    override fun onBindViewHolder(holder: RecommendItemViewHolder, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[751].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, position), this, 6014).isSupported
        ) {
            return
        }
        // The owner is set before bindView so the card already has it while binding; a position
        // with no card binds nothing.
        items.getOrNull(position)?.lifecycleOwner = lifecycleOwner
        items.getOrNull(position)?.bindView(holder.itemView)
    }

    /**
     * 绑定方法，有payloads参数，可以部分刷新
     * @param holder the holder to bind
     * @param position the position of the item to bind
     */
    override fun onBindViewHolder(
        holder: RecommendItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[751].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, position, payloads), this, 6015).isSupported
        ) {
            return
        }
        //当payloads为空的时候调用super的方法
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind; the base implementation forwards to the
            // two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (position >= items.size) return
            // Each key is checked once with contains, so a key listed twice still acts only once
            // here; both keys can act in one call, with the play-state key first.
            if (payloads.contains("onPlayStateChange")) {
                items[position].onViewRecycled(holder.itemView)
            }
            if (payloads.contains("changeDynamicPosition")) {
                items[position].initItemView(holder.itemView)
            }
            // Only the first card gets bindPayloads, after the two key checks above have already
            // run for it.
            if (position == 0) {
                bindPayloads(holder, position, payloads)
            }
        }
    }

    private fun bindPayloads(
        holder: RecommendItemViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[752].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, position, payloads), this, 6017).isSupported
        ) {
            return
        }
        // Radio updates apply only when the first card is a PersonalityRadioItem; otherwise the
        // payloads are dropped.
        val personalRadioItem =
            items[0] as? PersonalityRadioItem
                ?: return

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Unlike the contains checks in the caller, every payload entry is handled here, so a
            // repeated key runs its update repeatedly; keys other than the two named are ignored.
            payloads.forEach {
                if (it == "KEY_UPDATE_SLOGAN") {
                    personalRadioItem.updateInfo(holder.itemView)
                } else if (it == "KEY_UPDATE_SONG") {
                    personalRadioItem.updateRadioSong(holder.itemView)
                }
            }
        }
    }

    companion object
}
