/*
 * Builds a single-choice dialog of text rows in which one row can carry a radio mark.
 * createNormalData copies the dialog's list into a TextNormalData source, which inflates
 * item_radio_text rows and gives each RadioTextViewHolder the selected position. A row click
 * stores the new position in the source and then runs the dialog's lambda, which rebinds all rows,
 * waits 200 ms, reports the item and position to callback and dismisses. The preselected index is
 * copied from selectedIndex only when createNormalData runs. onViewCreated hides the dialog button
 * and spaces rows dp_5 apart.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.common.IQQMusicCarNormalData
import com.tencent.qqmusiccar.v2.ui.dialog.base.ListSelectorDialog

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * List selector dialog showing plain text items with a radio mark on the selected one.
 */
class SimpleListSelectorDialog : ListSelectorDialog<String, RadioTextViewHolder>() {

    /**
     * Adapter data source that holds the row strings in items and tracks one selected row; getData
     * hands out that same list, so setData and any caller edit the shared storage.
     */
    private class TextNormalData(
        private val items: ArrayList<String>,
        private val layoutId: Int,
        private val scope: LifecycleCoroutineScope,
        private val onItemClick: (String, Int) -> Unit
    ) : IQQMusicCarNormalData<String, RadioTextViewHolder> {

        /**
         * Stays -1 until a selection is set or a row is clicked, and is passed unchanged to every
         * bound holder.
         */
        private var selectedPosition = -1

        override fun setData(list: ArrayList<String>) {
            // Each method first checks one bit of the shared switch array; when that bit is set
            // and the proxy reports support, the proxy handles the call and the body below is
            // skipped, with the proxy's result returned where a value is needed.
            val switchs: ByteArray? = SwordSwitches.switches2
            if (switchs != null && (switchs[578].toInt() shr 7 and 1) > 0) {
                val proxyResult  = SwordProxy.proxyOneArg(list, this, 15832)
                if (proxyResult.isSupported!!) {
                    return
                }
            }

            // Contents are replaced in place rather than reassigned, so getData keeps returning
            // the same instance; list should be a different instance from getData() because the
            // clear runs before the copy.
            getData().clear()
            getData().addAll(list)
        }

        fun setSelectedPosition(position: Int) {
            val switchs: ByteArray? = SwordSwitches.switches2
            val switchIndex = 579
            if (switchs != null && (switchs[switchIndex].toInt() and 1) > 0) {
                val proxyResult  = SwordProxy.proxyOneArg(position, this, 15833)
                if (proxyResult.isSupported!!) {
                    return
                }
            }

            // Only stores the value; rows already on screen show the new mark only after they are
            // rebound.
            selectedPosition = position
        }

        override fun bindHolder(holder: RadioTextViewHolder, position: Int) {
            val switchs: ByteArray? = SwordSwitches.switches2
            if (switchs != null && (switchs[578].toInt() shr 6 and 1) > 0) {
                val extraObjs = arrayOf(holder, position)
                val proxyResult  = SwordProxy.proxyMoreArgs(extraObjs, this, 15831)
                if (proxyResult.isSupported!!) {
                    return
                }
            }

            val data = getData()[position]
            // The row's own position goes alongside selectedPosition so the holder can decide
            // whether to mark itself.
            holder.bindData(data, position, selectedPosition)
            // The listener captures position at bind time, so it matches the row only while rows
            // are rebound after list changes, which the full notify in the click lambda provides.
            holder.itemView.setOnClickListener {
                val switchs: ByteArray? = SwordSwitches.switches2
                if (switchs != null && (switchs[579].toInt() shr 3 and 1) > 0) {
                    val extraObjs = arrayOf(this, position, it)
                    val proxyResult  = SwordProxy.proxyMoreArgs(extraObjs, null, 15836)
                    if (proxyResult.isSupported!!) {
                        return@setOnClickListener
                    }
                }

                // The selection is stored before the callback because the callback calls
                // notifyDataSetChanged and the rebind reads selectedPosition; for example,
                // clicking row 3 sets it to 3, and the rebind then marks row 3 instead of the old
                // row.
                selectedPosition = position
                getOnItemClick().invoke(getData()[position], position)
            }
        }

        override fun bindHolderWithPayloads(
            holder: RadioTextViewHolder,
            position: Int,
            payloads: List<Any>
        ) {
            val switchs: ByteArray? = SwordSwitches.switches2
            if (switchs != null && (switchs[579].toInt() shr 1 and 1) > 0) {
                val extraObjs = arrayOf(holder, position, payloads)
                val proxyResult  = SwordProxy.proxyMoreArgs(extraObjs, this, 15834)
                if (proxyResult.isSupported!!) {
                    return
                }
            }

            // Payload updates go to the interface's own implementation with nothing added here.
            super.bindHolderWithPayloads(holder, position, payloads)
        }

        override fun getData(): ArrayList<String> {
            val switchs: ByteArray? = SwordSwitches.switches2
            if (switchs != null && (switchs[578].toInt() shr 1 and 1) > 0) {
                val proxyResult  = SwordProxy.proxyOneArg(null, this, 15826)
                if (proxyResult.isSupported!!) {
                    return proxyResult.result as ArrayList<String>
                }
            }

            return items
        }

        override fun createHolder(parent: ViewGroup, viewType: Int): RadioTextViewHolder {
            val switchs: ByteArray? = SwordSwitches.switches2
            if (switchs != null && (switchs[578].toInt() shr 5 and 1) > 0) {
                val extraObjs = arrayOf(parent, viewType)
                val proxyResult  = SwordProxy.proxyMoreArgs(extraObjs, this, 15830)
                if (proxyResult.isSupported!!) {
                    return proxyResult.result as RadioTextViewHolder
                }
            }

            // attachToRoot is false because the RecyclerView attaches the row itself, while
            // inflating against parent still applies its layout params.
            val view = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
            return RadioTextViewHolder(view)
        }

        fun getLayoutId(): Int {
            val switchs: ByteArray? = SwordSwitches.switches2
            if (switchs != null && (switchs[578].toInt() shr 2 and 1) > 0) {
                val proxyResult  = SwordProxy.proxyOneArg(null, this, 15827)
                if (proxyResult.isSupported!!) {
                    return proxyResult.result as Int
                }
            }

            return layoutId
        }

        fun getOnItemClick(): (String, Int) -> Unit {
            val switchs: ByteArray? = SwordSwitches.switches2
            if (switchs != null && (switchs[578].toInt() shr 4 and 1) > 0) {
                val proxyResult  = SwordProxy.proxyOneArg(null, this, 15829)
                if (proxyResult.isSupported!!) {
                    return proxyResult.result as (((String, Int) -> Unit))
                }
            }

            return onItemClick
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createNormalData(): IQQMusicCarNormalData<String, RadioTextViewHolder> {
        val switchs: ByteArray? = SwordSwitches.switches2
        val switchIndex = 583
        if (switchs != null && (switchs[switchIndex].toInt() shr 4 and 1) > 0) {
            val proxyResult  = SwordProxy.proxyOneArg(null, this, 15869)
            if (proxyResult.isSupported!!) {
                return proxyResult.result as IQQMusicCarNormalData<String, RadioTextViewHolder>
            }
        }

        // Copies getListData into a fresh list, so later setData calls on the source change only
        // this copy.
        val data = ArrayList<String>()
        data.addAll(getListData())
        return TextNormalData(data, R.layout.item_radio_text, lifecycleScope) { item, position ->
            val switchs: ByteArray? = SwordSwitches.switches2
            val switchIndex = 614
            if (switchs != null && (switchs[switchIndex].toInt() shr 2 and 1) > 0) {
                val extraObjs = arrayOf(item, position)
                val proxyResult  = SwordProxy.proxyMoreArgs(extraObjs, this, 16115)
                if (proxyResult.isSupported!!) {
                    return@TextNormalData
                }
            }

            // Rebinds every row so the old mark clears and the clicked row shows it; the listener
            // has already updated selectedPosition.
            adapter?.notifyDataSetChanged()
            // The 200 ms pause leaves the new mark visible before the dialog closes;
            // lifecycleScope cancels the coroutine if the lifecycle ends first, and then neither
            // callback nor dismiss runs, otherwise callback runs before dismiss.
            lifecycleScope.launch {
                delay(200)
                callback.invoke(item, position)
                dialog?.dismiss()
            }
        }.also {
            // selectedIndex is read once here, so setSelectedIndex calls made after this source
            // exists do not reach it.
            it.setSelectedPosition(this@SimpleListSelectorDialog.selectedIndex)
        }
    }

    /**
     * Default -1 means no row is preselected.
     */
    private var selectedIndex = -1

    /**
     * Returns this so calls can be chained.
     */
    fun setSelectedIndex(position: Int): SimpleListSelectorDialog {
        val switchs: ByteArray? = SwordSwitches.switches2
        val switchIndex = 583
        if (switchs != null && (switchs[switchIndex].toInt() shr 2 and 1) > 0) {
            val proxyResult  = SwordProxy.proxyOneArg(position, this, 15867)
            if (proxyResult.isSupported!!) {
                return proxyResult.result as SimpleListSelectorDialog
            }
        }

        selectedIndex = position
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switchs: ByteArray? = SwordSwitches.switches2
        val switchIndex = 583
        if (switchs != null && (switchs[switchIndex].toInt() shr 3 and 1) > 0) {
            val extraObjs = arrayOf(view, savedInstanceState)
            val proxyResult  = SwordProxy.proxyMoreArgs(extraObjs, this, 15868)
            if (proxyResult.isSupported!!) {
                return
            }
        }

        super.onViewCreated(view, savedInstanceState)
        // Selection commits on a row click, so the button is hidden; the null-safe calls skip this
        // step when the layout has no such id.
        view.findViewById<View>(R.id.dialog_button)?.visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.dialog_list)?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val switchs: ByteArray? = SwordSwitches.switches2
                if (switchs != null && (switchs[615].toInt() shr 1 and 1) > 0) {
                    val extraObjs = arrayOf(outRect, view, parent, state)
                    val proxyResult  = SwordProxy.proxyMoreArgs(extraObjs, this, 16122)
                    if (proxyResult.isSupported!!) {
                        return
                    }
                }

                // Same rule as ListItemDecoration but with dp_5: only positions above 0 get a top
                // gap, and position 0 and NO_POSITION (-1) take the default zero offsets from
                // super.
                if (parent.getChildAdapterPosition(view) > 0) outRect.top = (view.resources.getDimensionPixelSize(R.dimen.dp_5))
                else super.getItemOffsets(outRect, view, parent, state)
            }
        })
    }
}
