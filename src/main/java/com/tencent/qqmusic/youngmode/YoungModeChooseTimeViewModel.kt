/*
 * Drives the young-mode time picker. It fills a RecyclerView with five choices, keeps their
 * selected flags in step with YoungModeManager.chooseTime, and hands the selected choice to the
 * manager when the action view is clicked. bind observes chooseTime with the fragment's lifecycle
 * and shows the list and button, while unbind hides them and drops the observer and click
 * listener. Construction ends unbound, so bind must be called before anything shows. Each refresh
 * reuses the item objects already in the adapter, so edits made in dialogs survive a reselection.
 */
package com.tencent.qqmusic.youngmode

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.setGone
import com.tencent.qqmusiccar.v2.ext.setVisible
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.GsonHelper
import org.threeten.bp.LocalTime

class YoungModeChooseTimeViewModel(
    private val fragment: Fragment,
    private val recyclerView: RecyclerView,
    private val actionView: TextView?,
) {
    companion object {

        /**
         * Its title matches the built-in 30-minute choice, so when this item is the current
         * choice, refreshItemList selects that row.
         */
        private val defaultDurationItem = YoungModeChooseTimeItem(
            YoungModeChooseTimeItemType.getFixedType(),
            "30分钟",
            60L * 30,
            selected = false
        )

        fun getDefaultItem() = this.defaultDurationItem
    }

    private val customRangeItem = YoungModeChooseTimeItem(
        YoungModeChooseTimeItemType.getRangeType(),
        "自选时间段",
        0,
        startTime = LocalTime.of(6, 0),
        endTime = LocalTime.of(22, 0),
        selected = false
    )

    /**
     * Built once per view model on first use; later refreshes take the adapter's copies whenever
     * the adapter holds any.
     */
    private val itemList: List<YoungModeChooseTimeItem> by lazy {
        val thirtyMinuteItem = YoungModeChooseTimeItem(
            type = YoungModeChooseTimeItemType.getFixedType(),
            title = "30分钟",
            time = 60L * 30,
            selected = false,
        )
        val sixtyMinuteItem = YoungModeChooseTimeItem(
            type = YoungModeChooseTimeItemType.getFixedType(),
            title = "60分钟",
            time = 60L * 60,
            selected = false,
        )
        val indefiniteItem = YoungModeChooseTimeItem(
            type = YoungModeChooseTimeItemType.getFixedType(),
            title = "不限",
            time = Int.MAX_VALUE.toLong(),
            selected = false,
        )
        val customDurationItem = YoungModeChooseTimeItem(
            type = YoungModeChooseTimeItemType.getDurationType(),
            title = "自定义时长",
            time = SimpleMMKV.mmkv.getLong("KEY_YOUNG_MODE_CUSTOM_TIME", 60L * 30),
            selected = false
        )

        // Only the start and end times of the saved JSON are used, while type, title and selection
        // are reset. A missing key keeps customRangeItem (06:00 to 22:00), and so does JSON that
        // parses to null.
        val customPeriodItem = SimpleMMKV.mmkv.getString("KEY_YOUNG_MODE_SELF_SELECTED_PERIOD", null)?.let {
            val result = GsonHelper.fromJson(it, YoungModeChooseTimeItem::class.java) ?: customRangeItem
            YoungModeChooseTimeItem(
                YoungModeChooseTimeItemType.getRangeType(),
                "自选时间段",
                0,
                result.startTime,
                result.endTime,
                false
            )
        } ?: customRangeItem

        listOf(thirtyMinuteItem, sixtyMinuteItem, indefiniteItem, customDurationItem, customPeriodItem)
    }

    private val selectionObserver = Observer<YoungModeChooseTimeItem> {
        onSelectionChanged(it)
    }

    private fun onSelectionChanged(item: YoungModeChooseTimeItem) {
        refreshItemList()
    }

    private fun refreshItemList() {
        AppScope.launchUI {
            val selectedItem = YoungModeManager.chooseTime.value
            // An empty or missing adapter list falls back to itemList, so the first refresh seeds
            // the adapter with it.
            val items = adapter.getData(YoungModeChooseTimeItem::class.java)?.let {
                if (it.isNotEmpty()) {
                    return@let it
                } else {
                    return@let itemList
                }
            } ?: itemList

            if (selectedItem == null) {
                // 这里如果是为空 item 的话就默认选择第一个
                items[0].selected = true
            } else {
                // 更新选择的 item
                items.forEach {
                    // Matching is by title, so a current choice equal to the default 30分钟 item
                    // marks the first row.
                    it.selected = it.title == selectedItem.title
                }
            }

            // The list is prepared and the adapter updated on the main thread.
            adapter.setData(items)
        }
    }

    private fun onConfirmClick(view: View) {
        // Takes the first selected row; when no row is selected, the click does nothing and no
        // statistic is reported.
        val selected = adapter.getData(YoungModeChooseTimeItem::class.java)?.firstOrNull {
            it.selected
        }
        if (selected != null) {
            YoungModeManager.updateCurrentChooseTime(selected)
            ExposureStatistics.create(5020932).report()
        }
    }

    /**
     * Declared above init because init reads it, and properties initialize in source order.
     */
    private val adapter = YoungModeChooseTimeAdapter(fragment)

    init {
        recyclerView.adapter = adapter
        // One column on a pad, two otherwise.
        recyclerView.layoutManager = GridLayoutManager(fragment.context, if (UIResolutionHandle.isPad()) 1 else 2)
        val space = fragment.resources.getDimensionPixelSize(R.dimen.dp_7)
        recyclerView.addItemDecoration(SpacesItemDecoration(space = space))
        unbind()
    }

    fun unbind() {
        recyclerView.setGone()
        actionView?.isVisible = false
        actionView?.setOnClickListener(null)
        YoungModeManager.chooseTime.removeObserver(selectionObserver)
    }

    fun bind() {
        YoungModeManager.chooseTime.observe(fragment, selectionObserver)
        recyclerView.setVisible()
        refreshItemList()
        actionView?.isVisible = true
        actionView?.setOnClickListener(::onConfirmClick)
    }
}
