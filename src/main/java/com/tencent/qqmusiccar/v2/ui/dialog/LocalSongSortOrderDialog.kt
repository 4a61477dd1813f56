/*
 * Shows a sort-order picker for local songs and reports the chosen order code through a callback.
 * createContentView inflates the layout, checks the box for the current sortOrder, then wires
 * clicks on the four order rows and the cancel button to onClick. Each view is looked up lazily
 * from rootView on first access, so rootView must be assigned before any view property is read. A
 * row click records its code, checks its box, invokes onSelectedOrderAction and dismisses; cancel
 * only dismisses.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment

class LocalSongSortOrderDialog : BaseDialogFragment(), View.OnClickListener {

    // Order codes: 1000 by time, 1001 by song, 1002 by singer, 1003 by album
    private var sortOrder = 1000
    /**
     * Code of the row the user last tapped; this is the value handed to onSelectedOrderAction.
     */
    private var selectedOrder = 1000

    /**
     * Receives the chosen code; it defaults to a no-op, so row clicks still work when no listener
     * has been set.
     */
    private var onSelectedOrderAction: (Int) -> Unit = {}

    private lateinit var rootView: View

    private val llOrderByTime: LinearLayoutCompat by lazyFindView(R.id.ll_order_by_time)
    private val cbOrderByTime: AppCompatCheckBox by lazyFindView(R.id.cb_order_by_time)
    private val llOrderBySong: LinearLayoutCompat by lazyFindView(R.id.ll_order_by_song)
    private val cbOrderBySong: AppCompatCheckBox by lazyFindView(R.id.cb_order_by_song)
    private val llOrderByAlbum: LinearLayoutCompat by lazyFindView(R.id.ll_order_by_album)
    private val cbOrderByAlbum: AppCompatCheckBox by lazyFindView(R.id.cb_order_by_album)
    private val llOrderBySinger: LinearLayoutCompat by lazyFindView(R.id.ll_order_by_singer)
    private val cbOrderBySinger: AppCompatCheckBox by lazyFindView(R.id.cb_order_by_singer)
    private val dialogBtnCancel: AppCompatTextView by lazyFindView(R.id.dialog_btn_cancel)

    private fun bindClickListeners() {
        listOf(
            llOrderByTime,
            llOrderBySong,
            llOrderByAlbum,
            llOrderBySinger,
            dialogBtnCancel
        ).forEach { it.setOnClickListener(this) }
    }

    /**
     * The lazy delegate caches the first lookup, so each property keeps the view found in the
     * rootView present at that moment; reading one before createContentView assigns rootView
     * throws.
     */
    private fun <T : View> lazyFindView(@IdRes id: Int): Lazy<T> = lazy {
        rootView.findViewById<T>(id)
    }

    private fun deselectAllOrders() {
        llOrderByTime.isSelected = false
        llOrderBySong.isSelected = false
        llOrderByAlbum.isSelected = false
        llOrderBySinger.isSelected = false
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        rootView = inflater.inflate(R.layout.dialog_local_song_sort_order, container, false)
        // rootView is assigned first because the checkbox properties resolve through it; any code
        // other than 1001, 1002 or 1003 falls back to checking the time box.
        when (sortOrder) {
            1000 -> cbOrderByTime.isChecked = true
            1001 -> cbOrderBySong.isChecked = true
            1002 -> cbOrderBySinger.isChecked = true
            1003 -> cbOrderByAlbum.isChecked = true
            else -> cbOrderByTime.isChecked = true
        }
        bindClickListeners()
        return rootView
    }

    override fun onClick(v: View?) {
        when (v) {
            llOrderByTime -> {
                selectedOrder = 1000
                deselectAllOrders()
                cbOrderByTime.isChecked = true
                onSelectedOrderAction(selectedOrder)
                dismiss()
            }

            llOrderBySong -> {
                selectedOrder = 1001
                deselectAllOrders()
                cbOrderBySong.isChecked = true
                onSelectedOrderAction(selectedOrder)
                dismiss()
            }

            llOrderByAlbum -> {
                // Album maps to 1003 and singer to 1002, the same codes createContentView uses,
                // even though the rows are handled in a different order here.
                selectedOrder = 1003
                deselectAllOrders()
                cbOrderByAlbum.isChecked = true
                onSelectedOrderAction(selectedOrder)
                dismiss()
            }

            llOrderBySinger -> {
                selectedOrder = 1002
                deselectAllOrders()
                cbOrderBySinger.isChecked = true
                onSelectedOrderAction(selectedOrder)
                dismiss()
            }

            dialogBtnCancel -> {
                dismiss()
            }
        }
    }

    /**
     * Calls dismissIfNeeded each time the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        dismissIfNeeded()
    }
}
