/*
 * Shows a fixed list of tab titles and marks one as selected, drawn bold with isSelected set.
 * setupWithViewPager2 links it both ways: a tab click moves the pager, and the pager's page-change
 * callback moves the selection. Selection therefore changes only through onPageSelected, never
 * directly from a click. Before setup, clicks do nothing and the selection stays at 0. Rows show a
 * divider on every tab except the first, and optionally a red dot on the last.
 */
package com.tencent.qqmusiccar.v2.common

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.setGone
import com.tencent.qqmusiccar.v2.ext.setVisible

/**
 * Tab 列表适配器，处理 Tab 的选中状态与点击切换。
 */
class QQMusicCarPageTabAdapter(
    private val tabList: List<String>, private val showRedDot: Boolean = false
) : RecyclerView.Adapter<QQMusicCarPageTabAdapter.SettingTabViewHolder>() {

    /**
     * 选中的Item位置，默认为 0。
     */
    private var selectedPosition = 0
    /**
     * Starts as a no-op and is replaced by setupWithViewPager2, so tab clicks have no effect until
     * a pager is attached.
     */
    private var mOnClick: (Int) -> Unit = { }

    /**
     * ViewPager 的页面变化回调
     */
    private val viewPagerOnPageChangedCallback = object : ViewPager2.OnPageChangeCallback() {
        // Forwards every pager selection, whether from a swipe or from setCurrentItem, to the
        // adapter's own onPageSelected.
        override fun onPageSelected(position: Int) {
            // 当页面被选中时，更新 Tab 的选中状态
            this@QQMusicCarPageTabAdapter.onPageSelected(position)
        }
    }

    inner class SettingTabViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val titleView: AppCompatTextView = itemView.findViewById(R.id.iv_settings_tab_text)
        private val divider: View = itemView.findViewById(R.id.divider)
        private val redDot: View = itemView.findViewById(R.id.red_dot)

        /**
         * 将数据和逻辑绑定到 ViewHolder 的 View 上。
         */
        fun bind(
            name: String,
            position: Int,
            selected: Boolean,
        ) {
            titleView.text = name
            titleView.isSelected = selected
            if (selected) {
                titleView.setTypeface(null, Typeface.BOLD)
            } else {
                titleView.setTypeface(null, Typeface.NORMAL)
            }

            // itemCount is read from the outer adapter. With showRedDot set and 4 tabs, only
            // position 3 shows the dot.
            redDot.visibility =
                if (showRedDot && position == itemCount - 1) View.VISIBLE else View.GONE
            // 根据位置设置分割线
            if (position == 0) {
                divider.setGone()
            } else {
                divider.setVisible()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingTabViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_settings_tab, parent, false)
        return SettingTabViewHolder(view)
    }

    /**
     * 将数据绑定到 ViewHolder 上。
     */
    override fun onBindViewHolder(holder: SettingTabViewHolder, position: Int) {
        holder.bind(
            name = tabList[position],
            position = position,
            selected = (selectedPosition == position),
        )
        holder.itemView.contentDescription = tabList[position]
        // Capturing position at bind time works because tabList is fixed, so positions never
        // shift.
        holder.itemView.setOnClickListener {
            mOnClick(position)
        }
    }

    override fun getItemCount(): Int = tabList.size

    /**
     * 关联 ViewPager2，当 Tab 被点击时，ViewPager 会滚动到对应页面。
     */
    fun setupWithViewPager2(pager: ViewPager2) {
        // A click calls setCurrentItem without smooth scrolling. The registered callback then
        // reports the new page back, and that is what updates the highlight.
        pager.registerOnPageChangeCallback(viewPagerOnPageChangedCallback)
        mOnClick = { pos ->
            pager.setCurrentItem(pos, false)
        }
    }

    /**
     * 当页面被选中时，更新 Tab 的选中状态。
     */
    fun onPageSelected(position: Int) {
        // Reselecting the current page returns early and triggers no rebind.
        if (position == selectedPosition) {
            return
        }
        val oldPosition = selectedPosition
        selectedPosition = position
        // Both rows are rebound so the old tab loses bold and selection while the new one gains
        // them. For example, with 0 selected and page 2 chosen, rows 0 and 2 are refreshed.
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)

    }
}
