/*
 * Shows a grid of time-limit choices for young mode and keeps its selection in step with
 * YoungModeManager.chooseTimeLiveData. It builds five items: 30 minutes, 60 minutes, unlimited, a
 * stored custom duration, and a stored or default time range. show() starts observing the live
 * data, reveals the list and the confirm button, and refreshes the selection. reset() hides them
 * and stops observing. Confirm hands the selected item to
 * YoungModeManager.updateCurrentChooseTime.
 */
package com.tencent.qqmusicpad.youngmode

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.youngmode.SpacesItemDecoration
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.setGone
import com.tencent.qqmusiccar.v2.ext.setVisible
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusicpad.R
import org.threeten.bp.LocalTime

internal class YoungModeChooseTimeViewModel(
    private val fragment: Fragment,
    private val recyclerView: RecyclerView,
    private val confirmView: TextView?
) {
    companion object {
        /**
         * 30 * 60 = 1800, the same value as the 30-minute entry at the head of itemList.
         */
        private val defaultItem = YoungModeChooseTimeItem(YoungModeChooseTimeItemType.getTimedType(), "30分钟", 30 * 60L, selected = false)

        fun getDefaultItem() = defaultItem
    }

    /**
     * Built lazily on first read, which happens only after construction, so customItem (declared
     * below) is already set. Every item starts unselected; refreshItemList sets the flags.
     */
    private val itemList: List<YoungModeChooseTimeItem> by lazy {
        //30min
        val t1 = YoungModeChooseTimeItem(YoungModeChooseTimeItemType.getTimedType(), "30分钟", 30 * 60L, selected = false)

        //60min
        val t2 = YoungModeChooseTimeItem(YoungModeChooseTimeItemType.getTimedType(), "60分钟", 60 * 60L, selected = false)

        //不限
        val t3 = YoungModeChooseTimeItem(YoungModeChooseTimeItemType.getTimedType(), "不限", Int.MAX_VALUE.toLong(), selected = false)

        //自定义
        val t4 = YoungModeChooseTimeItem(YoungModeChooseTimeItemType.getMinutesType(), "自定义时长",
            SimpleMMKV.mmkv.getLong("KEY_YOUNG_MODE_CUSTOM_TIME", 30 * 60L), selected = false)

        //时间段
        val timePeriodString = SimpleMMKV.mmkv.getString("KEY_YOUNG_MODE_SELF_SELECTED_PERIOD", null)
        val timePeriodItem = if (timePeriodString != null) {
            // Only startTime and endTime are taken from the stored JSON. If parsing fails, they
            // come from customItem (06:00–22:00).
            val srcItem = GsonHelper.safeFromJson(timePeriodString, YoungModeChooseTimeItem::class.java) ?: customItem
            YoungModeChooseTimeItem(YoungModeChooseTimeItemType.getRangeType(), "自选时间段", 0, srcItem.startTime, srcItem.endTime, false)
        } else {
            customItem
        }

        listOf(t1, t2, t3, t4, timePeriodItem)
    }

    private val customItem = YoungModeChooseTimeItem(YoungModeChooseTimeItemType.getRangeType(), "自选时间段", 0, LocalTime.of(6, 0), LocalTime.of(22, 0), false)
    private val itemObserver = Observer<YoungModeChooseTimeItem> { onItemSelected(it) }

    private val adapter: YoungModeChooseTimeAdapter = YoungModeChooseTimeAdapter(fragment).apply { recyclerView.adapter = this }

    init {
        // One column in portrait, two otherwise. The layout is chosen once, at construction.
        recyclerView.layoutManager = GridLayoutManager(fragment.context, if (UIResolutionHandle.isCurrentPortrait()){1} else {2})
        recyclerView.addItemDecoration(SpacesItemDecoration(fragment.resources.getDimensionPixelSize(R.dimen.dp_7)))

        // Starts hidden and unobserved until show() is called.
        reset()
    }

    /**
     * The emitted item is ignored; refreshItemList re-reads the live data's current value.
     */
    private fun onItemSelected(selectedItem: YoungModeChooseTimeItem) {
        refreshItemList()
    }

    private fun getItems(): List<YoungModeChooseTimeItem> {
        return itemList
    }

    private fun refreshItemList() {
        AppScope.instance.launchUI {
            val fixedItem = YoungModeManager.chooseTimeLiveData.value
            // Reuses the adapter's own list when it is non-empty, so the flags are updated on the
            // same objects already shown.
            val currentItems = (adapter.getData(YoungModeChooseTimeItem::class.java)?.takeIf { it.isNotEmpty() } ?: getItems())
            if (fixedItem == null) {
                // With no stored choice, the first item (30 minutes) is marked.
                currentItems[0].selected = true
            } else {
                // Matching is by title only. A stored "60分钟" marks the second item; a title that
                // matches none leaves every item unselected.
                currentItems.forEachIndexed { index, item -> item.selected = fixedItem.title == item.title }
            }

            // Flags are set and the adapter updated on the main thread.
            adapter.setData(currentItems)
        }
    }

    private fun onConfirmClick(view: View) {
        // If no item is selected, nothing is updated and no statistic is sent.
        adapter.getData(YoungModeChooseTimeItem::class.java)?.find { it.selected }?.let {
            YoungModeManager.updateCurrentChooseTime(it)
            ExposureStatistics.obtainByType(5020932).submit()
        }
    }

    fun reset() {
        recyclerView.setGone()
        confirmView?.apply {
            visibility = View.GONE
            setOnClickListener(null)
        }
        YoungModeManager.chooseTimeLiveData.removeObserver(itemObserver)
    }

    fun show() {
        // The fragment is the lifecycle owner. reset() also removes the observer explicitly, so
        // repeated show/reset calls do not stack observers.
        YoungModeManager.chooseTimeLiveData.observe(fragment, itemObserver)
        recyclerView.setVisible()
        refreshItemList()

        confirmView?.apply {
            visibility = View.VISIBLE
            setOnClickListener { onConfirmClick(it) }
        }
    }
}
