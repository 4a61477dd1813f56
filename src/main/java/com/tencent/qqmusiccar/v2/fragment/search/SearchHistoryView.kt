/*
 * Shows past search words as rows in a flow layout and hides itself when there are none. Rows are
 * built by hand from SearchHistoryAdapter view holders, not through a RecyclerView. setData fills
 * the adapter, then rebuilds every row and wires the listeners. Taps and deletes on a row go to
 * the listener from setOnSearchItemClickListener. The clear-all icon opens a confirmation dialog,
 * and confirming runs the clear-all callback. Both listeners are read when a click happens, so
 * they may be set before or after setData.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.findActivity
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.ext.setRippleForeground
import com.tencent.qqmusiccar.v2.fragment.search.adapter.OnSearchItemClickListener
import com.tencent.qqmusiccar.v2.fragment.search.adapter.SearchHistoryAdapter
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleTipDialog
import com.tencent.qqmusiccar.v2.view.ExtendFlowLayout

import java.util.ArrayList

class SearchHistoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Here the adapter only creates and binds row holders; it is not attached to a RecyclerView.
     */
    private val adapter = SearchHistoryAdapter()
    private var clearAllButton: AppCompatImageView? = null
    private var historyList: ExtendFlowLayout? = null
    private var clearAllCallback: (() -> Unit)? = null
    private var itemClickListener: OnSearchItemClickListener? = null

    init {
        // attachToRoot is true, so the returned view is this layout, and the lookups below search
        // the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_search_history, this, true)
        clearAllButton = view.findViewById(R.id.ivClearAll)
        historyList = view.findViewById(R.id.search_history_list)
        orientation = VERTICAL
        clipChildren = false
    }

    /**
     * Each call replaces the whole list and rebuilds all rows. The adapter and button listeners
     * are set again each time, replacing the previous ones.
     */
    fun setData(data: ArrayList<String>) {
        adapter.setHistoryList(data)
        setupViews()
    }

    fun setOnClearAllCallback(callback: (() -> Unit)?) {
        this.clearAllCallback = callback
    }

    fun setOnSearchItemClickListener(listener: OnSearchItemClickListener?) {
        this.itemClickListener = listener
    }

    private fun setupViews() {
        refreshHistoryViews()

        // The wrapper reads itemClickListener at click time, so a listener set after setData still
        // gets the events.
        adapter.setItemClickListener(object : OnSearchItemClickListener {
            override fun onItemClick(word: String) {
                itemClickListener?.onItemClick(word)
            }

            override fun onItemDelete(word: String) {
                itemClickListener?.onItemDelete(word)
            }
        })

        clearAllButton?.setRippleForeground()?.setIconScaleEffect()
        clearAllButton?.setOnClickListener {
            showClearAllDialog()
        }
    }

    private fun showClearAllDialog() {
        val dialog = SimpleTipDialog.CommonTipDialogBuilder()
            .setContent("是否清空所有搜索历史")
            .setTextCancel("取消")
            .setTextConfirm("确认")
            .setNeedDismissWhenRecreate()
            .setOnConfirmListener {
                clearAllCallback?.invoke()
            }
            .build()
        // If the context has no activity behind it, the dialog is built but never shown, and
        // clear-all does nothing.
        val activity = context.findActivity() ?: return
        dialog.showWithOptions(activity, false)
    }

    private fun refreshHistoryViews() {
        // An empty list hides the whole view, including the clear-all icon.
        if (adapter.itemCount == 0) {
            visibility = GONE
        } else {
            visibility = VISIBLE
        }
        // Old rows are dropped first, so repeated setData calls do not stack duplicates. Each call
        // makes fresh holders and reuses none.
        historyList?.removeAllViews()
        val totalCount = adapter.itemCount
        for (i in 0 until totalCount) {
            // This view is passed as the parent for inflation, but the row is added to
            // historyList.
            val viewHolder =
                adapter.createViewHolder(this, 0) as SearchHistoryAdapter.SearchHistoryViewHolder
            // The holder is kept in the row's tag so it can be got back from the view.
            viewHolder.itemView.tag = viewHolder
            historyList?.addView(viewHolder.itemView)
            adapter.onBindViewHolder(viewHolder, i)
        }
    }
}
