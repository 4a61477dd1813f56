/*
 * Base for fragment dialogs that show a list of T in a RecyclerView, with a title and a close
 * button. Subclasses supply the row data through createNormalData, which builds a fresh
 * QQMusicCarAdapter each time the view is created. Callers set the item callback and data with
 * chainable setters, and each pause calls dismissIfNeeded.
 */
package com.tencent.qqmusiccar.v2.ui.dialog.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.common.IQQMusicCarNormalData
import com.tencent.qqmusiccar.v2.common.QQMusicCarAdapter
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

abstract class ListSelectorDialog<T, VH : RecyclerView.ViewHolder> : BaseDialogFragment() {

    private var recyclerView: RecyclerView? = null
    private var closeButton: AppCompatImageView? = null
    private var titleView: AppCompatTextView? = null
    /**
     * Stays null until onViewCreated has built the adapter.
     */
    internal var adapter: QQMusicCarAdapter<T, VH>? = null

    private val dataList = mutableListOf<T>()
    /**
     * Does nothing until setCallback replaces it.
     */
    internal var callback: (T, Int) -> Unit = { _, _ -> }


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.dialog_list_selector, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Width is the dp_140 dimension in pixels and height wraps the list; this is applied on
        // every start, after the dialog window exists.
        val wh = resources.getDimensionPixelSize(R.dimen.dp_140)
        dialog?.window?.setLayout(wh, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.recyclerView = view.findViewById(R.id.dialog_list)
        this.closeButton = view.findViewById(R.id.dialog_button)
        this.titleView = view.findViewById(R.id.dialog_title)

        //此处根据外观机制进行自动适配
        val appearance = SkinCompatResources
        // Background, close icon and title color come from SkinCompatResources instead of the
        // layout, so they follow the skin in use when the view is created.
        view.setBackgroundDrawable(appearance.getDrawable(context, R.drawable.skin_md1_all_radius_7dp))
        closeButton?.setBackgroundDrawable(appearance.getDrawable(context, R.drawable.skin_icon_close_without_background))
        titleView?.setTextColor(appearance.getColor(context, R.color.c1))

        val adapter = QQMusicCarAdapter<T, VH>(createNormalData())
        this.adapter = adapter
        recyclerView?.adapter = adapter
        // The list gets a layout manager only when a context is attached.
        context?.let {
            recyclerView?.layoutManager = LinearLayoutManager(it)
        }

        closeButton?.setOnClickListener {
            this.dismiss()
        }

    }

    override fun onPause() {
        super.onPause()
        dismissIfNeeded()
    }

    abstract fun createNormalData(): IQQMusicCarNormalData<T, VH>

    @Suppress("UNCHECKED_CAST")
    fun setCallback(callback: (T, Int) -> Unit): ListSelectorDialog<T, VH> {
        this.callback = callback
        return this
    }
    @Suppress("UNCHECKED_CAST")
    fun setListData(data: List<T>): ListSelectorDialog<T, VH> {
        // Copies the given items into dataList, so later changes to the caller's list are not
        // seen; the adapter is not updated here, and subclasses read the items through
        // getListData.
        dataList.clear()
        dataList.addAll(data)
        return this
    }
    fun getCallback() = callback

    fun getListData() = dataList

    fun getAdapter() = adapter

}
