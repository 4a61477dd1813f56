/*
 * Shows a dialog anchored at the bottom start that splits an episode range into pages and lists
 * them as a three-column grid of "start-end" cells. The chained setters only store values.
 * onViewCreated reads range, pageSize, rangeMode and selectedStart once to build the list, so set
 * them before the view is created. Tapping a cell passes its two stored bounds to the callback and
 * then dismisses. applySkin re-binds the grid and reloads the background so the colours follow the
 * current skin.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

class ProgramRangeSelectDialog : BaseDialogFragment(), SkinCompatSupportable {

    companion object {}

    // 选集数据范围（默认0-0）
    private var range: Pair<Int, Int> = Pair(0, 0)

    // 每页数量
    private var pageSize: Int = 20

    // 排序模式 1顺序 2逆序
    private var rangeMode: Int = 1

    //当前选中选项的startPos
    private var selectedStart: Int = -1

    // RecyclerView实例
    private var recyclerView: RecyclerView? = null

    // 选集回调
    private var rangeCallback: ((Int, Int) -> Unit)? = null

    /**
     * 选择回调
     */
    fun setRangeCallback(callback: ((Int, Int) -> Unit)): ProgramRangeSelectDialog {
        // Called from the cell click with the pair exactly as stored, so in descending mode the
        // first argument is the larger bound.
        this.rangeCallback = callback
        return this
    }

    /**
     * 当前选中项，-1表示未选中
     */
    fun setSelectedStart(start: Int): ProgramRangeSelectDialog {
        // The adapter compares this against both bounds of each cell in either order, so a value
        // outside every range highlights no cell.
        this.selectedStart = start
        return this
    }

    /**
     * 设置范围展示样式 1升序 2降序
     */
    fun setRangeMode(mode: Int): ProgramRangeSelectDialog {
        // onViewCreated treats only 2 as descending; any other value builds ascending ranges.
        this.rangeMode = mode
        return this
    }

    /**
     * 设置选集范围
     */
    fun setRange(start: Int, end: Int): ProgramRangeSelectDialog {
        this.range = Pair(start, end)
        return this
    }

    /**
     * 设置每页数量
     */
    fun setPageSize(pageSize: Int): ProgramRangeSelectDialog {
        // Must be positive, because both build methods divide by it.
        this.pageSize = pageSize
        return this
    }

    override fun getGravity(): Int = Gravity.START or Gravity.BOTTOM

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.dialog_program_list_select, container, false)

    override fun getDefaultSize(): Pair<Int, Int> {
        val width = resources.getDimensionPixelSize(R.dimen.dp_236)
        val height = resources.getDimensionPixelSize(R.dimen.dp_118)
        return Pair(width, height)
    }

    override fun onPause() {
        super.onPause()
        dismissIfNeeded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundDrawable(
            SkinCompatResources.getDrawable(context, R.drawable.skin_md1_all_radius_7dp)
        )
        // 关闭按钮
        view.findViewById<AppCompatImageView>(R.id.btn_close_dialog)?.setOnClickListener {
            dismiss()
        }

        // If the grid view is not found, no adapter is attached and recyclerView stays null, so
        // applySkin returns early.
        view.findViewById<RecyclerView>(R.id.dialog_flex_box)?.let { recycler ->
            recycler.layoutManager = androidx.recyclerview.widget.GridLayoutManager(
                context, 3, androidx.recyclerview.widget.GridLayoutManager.VERTICAL, false
            )

            // 添加间距
            recycler.addItemDecoration(object : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
                private val spacing = DensityUtils.getDimenPixelSize(R.dimen.dp_7)

                override fun getItemOffsets(
                    outRect: android.graphics.Rect,
                    view: View,
                    parent: androidx.recyclerview.widget.RecyclerView,
                    state: androidx.recyclerview.widget.RecyclerView.State
                ) {
                    // A view with no adapter position gives -1, which fails the row check and
                    // matches no column branch, so it gets no offset.
                    val position = parent.getChildAdapterPosition(view)

                    // 第一行的item不需要上间距
                    if (position >= 3) {
                        outRect.top = spacing
                    }

                    // 3列布局的左右间距
                    when (position % 3) {
                        // Inner edges get half the spacing each, so with a spacing of 14 px every
                        // gap between columns totals 14 px and the outer edges get none.
                        0 -> outRect.right = spacing / 2  // 左列
                        1 -> {  // 中列
                            outRect.left = spacing / 2
                            outRect.right = spacing / 2
                        }

                        2 -> outRect.left = spacing / 2   // 右列
                    }
                }
            })

            // 设置适配器
            val adapter = ProgramListAdapter { item ->
                rangeCallback?.invoke(item.first, item.second)
                dismiss()
            }
            recycler.setAdapter(adapter)

            // The list is built only here, so changing the mode or range after creation does not
            // rebuild it.
            val rangeList =
                if (rangeMode == 2) buildDescendingRanges() else buildAscendingRanges()
            // This runs before submitData because submitData triggers the bind, and the bind reads
            // the selection already stored.
            adapter.setSelectedStart(selectedStart)
            adapter.submitData(rangeList)
            // Kept only so applySkin can re-bind the grid.
            recyclerView = recycler
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun applySkin() {
        // Before the view exists there is nothing to re-skin.
        val recycler = recyclerView ?: return
        recycler.adapter?.notifyDataSetChanged()
        view?.setBackgroundDrawable(
            SkinCompatResources.getDrawable(context, R.drawable.skin_md1_all_radius_7dp)
        )
    }

    class ProgramViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Example: range (1,45) with pageSize 20 gives count 45/20 = 2, so (1,20) and (21,40), and the
     * remainder 5 adds (41,45). The default (0,0) gives count 0 and one remainder cell (0,0). A
     * reversed range such as (5,4) has a total of 0, which yields an empty list.
     */
    private fun buildAscendingRanges(): List<Pair<Int, Int>> {
        val ranges = mutableListOf<Pair<Int, Int>>()
        val count = (range.second - range.first + 1) / pageSize

        for (i in 0 until count) {
            val currentStart = range.first + pageSize * i
            ranges.add(Pair(currentStart, currentStart + pageSize - 1))
        }

        if ((range.second - range.first + 1) % pageSize != 0) {
            ranges.add(Pair(range.first + count * pageSize, range.second))
        }

        return ranges
    }

    // 每段以(较大值, 较小值)表示
    private fun buildDescendingRanges(): List<Pair<Int, Int>> {
        val ranges = mutableListOf<Pair<Int, Int>>()
        val count = (range.second - range.first + 1) / pageSize

        for (i in 0 until count) {
            val currentEnd = range.second - pageSize * i
            ranges.add(Pair(currentEnd, currentEnd - pageSize + 1))
        }

        if ((range.second - range.first + 1) % pageSize != 0) {
            ranges.add(Pair(range.second - count * pageSize, range.first))
        }

        return ranges
    }

    /**
     * Holds the displayed pairs and the selection, and hands each pair unchanged to onItemClick.
     */
    class ProgramListAdapter(
        private val onItemClick: (Pair<Int, Int>) -> Unit
    ) : RecyclerView.Adapter<ProgramViewHolder>() {
        private val items: MutableList<Pair<Int, Int>> = mutableListOf()
        private var selectedStart: Int = -1

        @SuppressLint("NotifyDataSetChanged")
        fun submitData(newItems: List<Pair<Int, Int>>) {
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }

        /**
         * Does not notify, so it only affects cells bound after this call.
         */
        fun setSelectedStart(start: Int) {
            selectedStart = start
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ProgramViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_program_range, parent, false)
            return ProgramViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: ProgramViewHolder,
            position: Int
        ) {

            val item = items[position]
            // The item layout root must be the text view, otherwise the cast yields null and the
            // cell stays blank and unclickable.
            val textView = holder.itemView as? AppCompatTextView
            textView?.let {
                // 设置数据
                it.setText(String.format("%02d-%02d", item.first, item.second))
                it.setOnClickListener { onItemClick(item) }

                // 设置选中状态
                if (item.first <= selectedStart && selectedStart <= item.second
                    || item.second <= selectedStart && selectedStart <= item.first
                ) {
                    it.setTextColor(
                        SkinCompatResources
                            .getColor(it.context, R.color.b2)
                    )
                } else {
                    it.setTextColor(SkinCompatResources.getColor(it.context, R.color.c1))
                }
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
