/*
 * Shows a list of RadioBasicInfo rows, each bound with the adapter's search keyword, and forwards
 * row clicks to clickListener. DiffUtil matches rows by id and rebinds a row when its data differs
 * by equals. Partial updates go through the payload overload. Each view holder is created with a
 * callback that passes only the radio and its availability flag to clickListener.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.longradio.viewholder.LongRadioAllTypeViewHolder
import com.tencent.qqmusiccar.v2.fragment.search.adapter.BaseSearchAdapter
import com.tencent.qqmusiccar.v2.model.longradio.RadioBasicInfo

open class QQMusicCarLongRadioItemAdapter(
    val clickListener: ((radioInfo: RadioBasicInfo, unAvailable: Boolean) -> Unit)
) :
    BaseSearchAdapter<RadioBasicInfo, LongRadioAllTypeViewHolder>(COMPARATOR) {

    companion object {
        private val COMPARATOR = object : DiffUtil.ItemCallback<RadioBasicInfo>() {

            // Rows with the same id are treated as one item, so DiffUtil moves or updates them
            // instead of removing and re-adding them.
            override fun areItemsTheSame(oldItem: RadioBasicInfo, newItem: RadioBasicInfo): Boolean {
                return oldItem.id == newItem.id
            }

            // Any difference found by equals on RadioBasicInfo makes DiffUtil rebind that row.
            override fun areContentsTheSame(oldItem: RadioBasicInfo, newItem: RadioBasicInfo): Boolean {
                return oldItem == newItem
            }
        }
    }

    private var itemBindListener: ((RadioBasicInfo, Int) -> Unit)? = null

    override fun onBindViewHolder(holder: LongRadioAllTypeViewHolder, position: Int) {
        // The item is bound first, and only then is itemBindListener called; a null item at this
        // position skips the listener.
        holder.bindViewHolder(holder, position, getItem(position), this@QQMusicCarLongRadioItemAdapter.keyword).apply {
            getItem(position)?.run {
                itemBindListener?.invoke(this, position)
            }
        }
    }

    override fun onBindViewHolder(holder: LongRadioAllTypeViewHolder, position: Int, payloads: List<Any>) {
        // Empty payloads mean a full rebind. Otherwise the holder applies only the changes carried
        // in the payloads.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.bindWithPayloads(holder, position, getItem(position), payloads,
                    this@QQMusicCarLongRadioItemAdapter.keyword)
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): LongRadioAllTypeViewHolder {
        val view = LayoutInflater.from(group.context).inflate(
                R.layout.item_long_radio_content_start_image_end_text_protrait,
                group,
                false
        )
        // The holder's callback gives three values. The middle one is dropped, and only the radio
        // and its unAvailable flag reach clickListener.
        return LongRadioAllTypeViewHolder(view) { album, _, unAvailable ->
            clickListener.invoke(
                album,
            unAvailable
            )
        }
    }

}
