/*
 * Shows the rank items of one group in a vertical grid. The parent sets the group id and items on
 * a new instance; the view is then built in onViewCreated, which hands the items to a CleanAdapter
 * that uses RankItemViewHolder.
 */
package com.tencent.qqmusiccar.v3.fragment.rank

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.GridSpaceItemDecoration
import com.tencent.qqmusiccar.v2.model.rank.RankItem

/**
 * 显示某个分组的榜单
 */
class RankListChildFragment : BaseFragment() {
    private var recyclerView: RecyclerView? = null
    private var adapter: CleanAdapter? = null

    /** 分组 id */
    private var groupId: Int = 0

    /** 榜单item */
    private var items: List<RankItem> = emptyList()

    /**
     * Items are read only in onViewCreated, so this must be called before the view is created.
     * Later calls change the field but not the list on screen.
     */
    fun setItems(data: List<RankItem>) {
        this.items = data
    }

    fun setGroupId(groupId: Int) {
        this.groupId = groupId
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_rank_list_child, group, false)

    override fun onViewCreated(
        view: View,
        bundle: Bundle?,
    ) {
        super.onViewCreated(view, bundle)

        recyclerView = view.findViewById(R.id.recyclerView)
        // A new adapter is built each time the view is created, so a recreated view gets the
        // current items again.
        adapter =
            CleanAdapter(this).also {
                it.registerHolders(RankItemViewHolder::class.java)
            }
        // 设置数据
        adapter?.setData(items)
        MLog.d("RankListChildFragment", "onViewCreated: set data size=${items.size}")

        // Resolution type 4 gives three columns. Types 1, 2, 3 and any other value give two, so
        // type 7 also gets 2.
        val spanCount =
            when (UIResolutionHandle.getResolutionType()) {
                1, 2, 3 -> 2
                4 -> 3
                else -> 2
            }

        recyclerView?.run {
            adapter = this@RankListChildFragment.adapter
            layoutManager = GridLayoutManager(this@RankListChildFragment.context, spanCount, GridLayoutManager.VERTICAL, false)
            // The same spanCount goes to the decoration, so its 7dp gaps match the grid's columns.
            // A new RecyclerView comes with each view, so the decoration is not added twice to one
            // list.
            addItemDecoration(
                GridSpaceItemDecoration(
                    spanCount = spanCount,
                    horizontalSpacing = 7.dpToPxInt(),
                    verticalSpacing = 7.dpToPxInt(),
                    includeEdge = false,
                ),
            )
        }
    }

    override fun getPageType(): Int = 0

    companion object
}
