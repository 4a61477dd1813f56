/*
 * Base adapter for single-choice settings lists, where subclasses draw each row in onBindItem and
 * are told whether that row is the selected one. A row click reports the row's item to the
 * listener from setOnItemSelectedListener but does not change the selection. Callers move the
 * highlight with setSelectedPosition, which redraws the old and new rows and can also fire the
 * listener. Each implemented method is gated by a SwordSwitches bit and returns early, or returns
 * the proxy's result, when SwordProxy reports support.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

abstract class SettingsRadioListAdapter<T, V : RecyclerView.ViewHolder>(
    private val items: List<T>
) : RecyclerView.Adapter<V>() {
    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition is called; the
     * value is never checked against the item count.
     */
    private var selectedPosition = 0
    /**
     * Defaults to a no-op, so clicks made before a listener is set have no effect.
     */
    private var onItemSelected: (T) -> Unit = { _ -> }

    override fun getItemCount(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1310].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null,
                this@SettingsRadioListAdapter,
                10482
            )
            if (result.isSupported) return result.result as Int
        }
        return items.size
    }

    override fun onBindViewHolder(holder: V, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1310].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(holder, position),
                this@SettingsRadioListAdapter,
                10481
            ).isSupported
        ) return
        onBindItem(holder, position, items[position], selectedPosition == position)
        holder.itemView.setOnClickListener {
            onItemClick(this@SettingsRadioListAdapter, position, it)
        }
    }

    abstract fun onBindItem(holder: V, position: Int, item: T, isSelected: Boolean)

    private fun onItemClick(adapter: SettingsRadioListAdapter<T, V>, i: Int, v: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1310].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(adapter, i, v),
                null,
                10483
            ).isSupported
        ) return
        // Only reports the item; selectedPosition stays unchanged here.
        adapter.onItemSelected(adapter.items[i])
    }

    fun setOnItemSelectedListener(listener: (T) -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1309].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(
                listener,
                this@SettingsRadioListAdapter,
                10480
            ).isSupported
        ) return
        onItemSelected = listener
    }

    fun setSelectedPosition(position: Int, fireEvent: Boolean = false) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1309].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(position, fireEvent),
                this@SettingsRadioListAdapter,
                10479
            ).isSupported
        ) return
        // Negative positions are ignored, and repeating the current position does nothing, so
        // fireEvent has no effect in either case.
        if (position < 0) {
            return
        }
        val previousPosition = selectedPosition
        if (previousPosition != position) {
            selectedPosition = position
            // Both rows are notified so the old one loses its selected look and the new one gains
            // it. Example: moving from 0 to 2 redraws rows 0 and 2.
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
            if (fireEvent) {
                onItemSelected(items[position])
            }
        }
    }
}
