/*
 * Shows a grid of stop durations, four fixed timed entries and one custom entry, and turns a tap
 * on one into a scheduled stop. After each page transition ends, the fragment asks its ViewModel
 * for the list, hands it to the adapter and confirms again whichever entry is marked selected. A
 * tap reaches onSelect. That either moves the highlight and confirms at once or, for the custom
 * entry, opens a dialog and confirms after the user picks minutes. confirmSelection stores the
 * position and custom value in SimpleMMKV, calls ScheduleStopAbilityImpl.updateStopState and shows
 * a toast with the resulting clock time. Each method, getter and lazy initializer first checks a
 * bit of SwordSwitches.switches3; when SwordProxy reports the call supported, it skips its own
 * body and returns the proxy's result where one is expected.
 */
package com.tencent.qqmusicpad.business.schedulestop

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusicpad.R
import com.tencent.qqmusic.youngmode.SpacesItemDecoration
import com.tencent.qqmusicpad.youngmode.YoungModeChooseTimeItem
import com.tencent.qqmusicpad.youngmode.YoungModeChooseTimeItemType
import com.tencent.qqmusicpad.youngmode.YoungModeChooseTimeViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Navigation destination shown with the play bar; it overrides BasePageFragment's page title,
 * content start margin and content view.
 */
@QQMusicCarNavDestination(isShowPlayBar = true)
class ScheduleStopTimeSelectionFragment : BasePageFragment() {

    /**
     * Keeps no state of its own. loadItems rebuilds the list from SimpleMMKV on every call, and
     * confirmSelection writes back the keys loadItems reads, so a later load restores the last
     * choice.
     */
    private class TimeSelectionViewModel : ViewModel() {
        suspend fun loadItems(): List<YoungModeChooseTimeItem> {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1264].toInt() shr 7 and 1) > 0) {
                val dispatch = SwordProxy.proxyOneArg(null, this, 32520)

                if (dispatch.isSupported) {

                    // The cast is unchecked, so the proxy result has to be a list of
                    // YoungModeChooseTimeItem or a later use fails.
                    return dispatch.result as List<YoungModeChooseTimeItem>

                }

            }
            // Timed entries carry fixed values. The custom entry's value comes from
            // KEY_SCHEDULE_STOP_CUSTOM_TIME, or 1800 if nothing was stored. A fresh list is built
            // on each call, so selected flags never carry over between loads.
            val items = listOf(
                YoungModeChooseTimeItem(YoungModeChooseTimeItemType.getTimedType(), "15分钟", 900L, selected = false),
                YoungModeChooseTimeItem(YoungModeChooseTimeItemType.getTimedType(), "30分钟", 1800L, selected = false),
                YoungModeChooseTimeItem(YoungModeChooseTimeItemType.getTimedType(), "60分钟", 3600L, selected = false),
                YoungModeChooseTimeItem(YoungModeChooseTimeItemType.getTimedType(), "90分钟", 5400L, selected = false),
                YoungModeChooseTimeItem(YoungModeChooseTimeItemType.getMinutesType(), "自定义时长", SimpleMMKV.mmkv.getLong("KEY_SCHEDULE_STOP_CUSTOM_TIME", 1800L), selected = false),
            )

            // Example: with nothing stored the read gives -1, so index 1 is selected. A stored 7
            // is past the five entries and also falls back to index 1. A stored 4 selects the
            // custom entry.
            val lastSelection = SimpleMMKV.mmkv.getInt("KEY_SCHEDULE_STOP_LAST_SELECTION", -1)

            // Fall back to the second entry when the stored selection is out of range
            items[if (lastSelection < 0 || lastSelection >= items.size) 1 else lastSelection].selected =
                true

            return items
        }

        /**
         * The position is stored as the index that loadItems later restores, so it has to match
         * the order of the list built there.
         */
        fun confirmSelection(position: Int, chooseTimeItem: YoungModeChooseTimeItem) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1265].toInt() and 1) > 0) {
                val dispatch = SwordProxy.proxyMoreArgs(arrayOf(position, chooseTimeItem), this, 32521);

                if (dispatch.isSupported) {

                    return

                }

            }
            // Storing and scheduling run in viewModelScope and are cancelled if the ViewModel is
            // cleared. The toast is only shown after both finish.
            viewModelScope.launch {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[1267].toInt() shr 5 and 1) > 0) {
                    val dispatch = SwordProxy.proxyOneArg(null, this, 32542)

                    if (dispatch.isSupported) {

                        return@launch

                    }

                }
                SimpleMMKV.mmkv.putInt("KEY_SCHEDULE_STOP_LAST_SELECTION", position)
                // Only the custom entry's value is stored; timed values are constants in
                // loadItems.
                if (chooseTimeItem.type == YoungModeChooseTimeItemType.getMinutesType()) {
                    SimpleMMKV.mmkv.putLong("KEY_SCHEDULE_STOP_CUSTOM_TIME", chooseTimeItem.time)
                }
                // updateStopState receives item.time unchanged. For the custom entry, that is the
                // value the adapter's dialog last wrote into the item.
                ScheduleStopAbilityImpl.updateStopState(true,chooseTimeItem.time)
                withContext(Dispatchers.Main) {
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && (switches3[1261].toInt() shr 5 and 1) > 0) {
                        val dispatch = SwordProxy.proxyOneArg(null, this, 32494)

                        if (dispatch.isSupported) {

                            return@withContext

                        }

                    }
                    showChosenDuration(chooseTimeItem)
                }
            }
        }

        private fun showChosenDuration(item: YoungModeChooseTimeItem) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1265].toInt() shr 1 and 1) > 0) {
                val dispatch = SwordProxy.proxyOneArg(item, this, 32522);

                if (dispatch.isSupported) {

                    return

                }

            }
            // Adds item.time as seconds to the current local time and formats the result as hours
            // and minutes. For example, at 10:50 a time of 900 gives 11:05. LocalTime wraps past
            // midnight, so 23:50 plus 1800 gives 00:20.
            val hhmm = LocalTime.now().plusSeconds(item.time).format(
                DateTimeFormatter.ofPattern("HH:mm")
            )
            ToastBuilder.showSuccessKeyArgs(
                "SCHEDULE_STOP_CHOOSE_DURATION",
                hhmm
            )
        }

        companion object {
            @JvmStatic
            fun provideViewModelFactory(): ViewModelProvider.Factory {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[1268].toInt() and 1) > 0) {

                    val dispatch = SwordProxy.proxyOneArg(null, this, 32545);

                    if (dispatch.isSupported) {

                        return dispatch.result as ViewModelProvider.Factory

                    }

                }
                // The factory ignores modelClass and builds a TimeSelectionViewModel every time,
                // with an unchecked cast, so it works only when asked for that class.
                return object : ViewModelProvider.Factory {
                    override fun <T: ViewModel> create(modelClass: Class<T>): T {
                        val switches3 = SwordSwitches.switches3
                        if (switches3 != null && (switches3[1264].toInt() shr 5 and 1) > 0) {
                            val dispatch = SwordProxy.proxyOneArg(modelClass, this, 32518)

                            if (dispatch.isSupported) {

                                return dispatch.result as T

                            }

                        }
                        @Suppress("UNCHECKED_CAST")
                        return TimeSelectionViewModel() as T
                    }
                }
            }
        }

    }

    /**
     * Binds the entries to YoungModeChooseTimeViewHolder, moves the selected flag when a row is
     * chosen and passes confirmed choices to the ViewModel.
     */
    private class TimeSelectionAdapter(
        fragment: Fragment
    ) : CleanAdapter(fragment) {

        private fun onSelect(holder: BaseCleanHolder<*>) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1268].toInt() shr 3 and 1) > 0) {
                val dispatch = SwordProxy.proxyOneArg(holder, this, 32548);

                if (dispatch.isSupported) {

                    return

                }

            }
            // bindingAdapterPosition is NO_POSITION when the holder is not bound to this adapter,
            // for example while an update is pending; the tap is then dropped.
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return

            // Any row at that position that is not a YoungModeChooseTimeItem is ignored.
            val item = getAllData()[position] as? YoungModeChooseTimeItem ?: return

            val model = holder.getViewModel(
                TimeSelectionViewModel::class.java, TimeSelectionViewModel.provideViewModelFactory()
            )

            // The custom entry is highlighted only inside the dialog's confirm callback, so
            // closing the dialog without confirming leaves the previous selection as it was.
            if (item.type == YoungModeChooseTimeItemType.getMinutesType()) {
                showChooseTimeDialog(item, position, model)
            } else {
                updateSelectionUI(position)
                // With a null model, the highlight still moves but nothing is stored or scheduled.
                model?.confirmSelection(position, item)
            }

        }

        private fun showChooseTimeDialog(item: YoungModeChooseTimeItem, position: Int, model: TimeSelectionViewModel?) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1268].toInt() shr 4 and 1) > 0) {
                val dispatch = SwordProxy.proxyMoreArgs(arrayOf(item, position, model), this, 32549);

                if (dispatch.isSupported) {

                    return

                }

            }
            // Without an attached fragment there is no FragmentManager to host the dialog, so the
            // tap does nothing.
            val fm = attachedFragment?.childFragmentManager ?: return
            // The dialog opens at item.time divided by 60 with integer division, so both 1800 and
            // 1830 give 30.
            ScheduleStopChooseTimeDialog()
                .setDurationMinutes(item.time / 60)
                .setOnConfirmListener { minutes ->
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && (switches3[1269].toInt() shr 6 and 1) > 0) {
                        val dispatch = SwordProxy.proxyOneArg(minutes, this, 32559)

                        if (dispatch.isSupported) {

                            return@setOnConfirmListener

                        }

                    }
                    // The picked minutes replace item.time on the list's own item object. The next
                    // dialog opens from this value, and confirmSelection stores it under the
                    // custom key.
                    item.time = minutes
                    updateSelectionUI(position)
                    model?.confirmSelection(position, item)
                }
                .show(fm, "ScheduleStopFragment")
        }

        fun updateSelectionUI(targetPos: Int) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1268].toInt() shr 2 and 1) > 0) {
                val dispatch = SwordProxy.proxyOneArg(targetPos, this, 32547);

                if (dispatch.isSupported) {

                    return

                }

            }
            // Example: row 1 is selected and row 3 is tapped. The loop records prevPos 1, clears
            // row 1 and sets row 3, and both rows are redrawn. Tapping the row that is already
            // selected notifies it twice. With no earlier selection, only the target row is
            // redrawn.
            var prevPos = RecyclerView.NO_POSITION
            getAllData().forEachIndexed { index, item ->
                if (item is YoungModeChooseTimeItem) {
                    if (item.selected) prevPos = index
                    item.selected = index == targetPos
                }
            }
            notifyItemChanged(targetPos)
            if (prevPos != RecyclerView.NO_POSITION) notifyItemChanged(prevPos)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCleanHolder<*> {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1268].toInt() shr 1 and 1) > 0) {
                val dispatch = SwordProxy.proxyMoreArgs(arrayOf(parent, viewType), this, 32546)

                if (dispatch.isSupported) {

                    return dispatch.result as BaseCleanHolder<*>

                }

            }
            // One click listener is set per created holder. onSelect reads the holder's position
            // when the tap happens, so a recycled holder acts on its current row.
            return super.onCreateViewHolder(parent, viewType).apply {
                itemView.setOnClickListener {
                    val switches3 = SwordSwitches.switches3
                    if (switches3 != null && (switches3[1268].toInt() shr 5 and 1) > 0) {
                        val dispatch = SwordProxy.proxyMoreArgs(arrayOf(this@TimeSelectionAdapter, this@apply, it), null, 32550)

                        if (dispatch.isSupported) {

                            return@setOnClickListener

                        }

                    }
                    onSelect(this@apply)
                }
            }
        }
    }

    /**
     * Scoped to the fragment through ViewModelProvider(this, ...), so the same ViewModel outlives
     * configuration changes and the work launched in its viewModelScope is not tied to the view.
     */
    private val viewModelLazy = lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1264].toInt() shr 6 and 1) > 0) {
            val dispatch = SwordProxy.proxyOneArg(null, this, 32519)

            if (dispatch.isSupported) {

                return@lazy dispatch.result as TimeSelectionViewModel

            }

        }
        ViewModelProvider(this, TimeSelectionViewModel.provideViewModelFactory())
            .get(TimeSelectionViewModel::class.java)
    }
    /**
     * Created once per fragment instance. onViewCreated registers the holder type on it and
     * attaches it to each new RecyclerView.
     */
    private val adapterLazy = lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1264].toInt() shr 4 and 1) > 0) {
            val dispatch = SwordProxy.proxyOneArg(null, this, 32517)

            if (dispatch.isSupported) {

                return@lazy dispatch.result as TimeSelectionAdapter

            }

        }
        TimeSelectionAdapter(this)
    }

    /**
     * Reads go through these getters so the proxy check runs on every access; otherwise the lazy
     * returns its single instance.
     */
    private val _viewmodel: TimeSelectionViewModel
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1265].toInt() shr 3 and 1) > 0) {
                val dispatch = SwordProxy.proxyOneArg(null, this, 32524);

                if (dispatch.isSupported) {

                    return dispatch.result as TimeSelectionViewModel

                }

            }
            return viewModelLazy.value
        }

    private val _adapter: TimeSelectionAdapter
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1265].toInt() shr 4 and 1) > 0) {
                val dispatch = SwordProxy.proxyOneArg(null, this, 32525);

                if (dispatch.isSupported) {

                    return dispatch.result as TimeSelectionAdapter

                }

            }
            return adapterLazy.value
        }

    /**
     * Set in onViewCreated. The safe calls there let the setup continue if the layout has no
     * selection_choose_time_list.
     */
    private var recyclerView: RecyclerView? = null

    override fun getPageTitle(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1265].toInt() shr 6 and 1) > 0) {
            val dispatch = SwordProxy.proxyOneArg(null, this, 32527)

            if (dispatch.isSupported) {

                return dispatch.result as String

            }

        }
        return "设置使用时长"
    }

    /**
     * Returning 0 removes the content start margin. onViewCreated still gives the back button the
     * base class margin through super.getContentMarginStart().
     */
    override fun getContentMarginStart(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1266].toInt() shr 1 and 1) > 0) {
            val dispatch = SwordProxy.proxyOneArg(null, this, 32530)

            if (dispatch.isSupported) {

                return dispatch.result as Int

            }

        }
        return 0
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1265].toInt() shr 5 and 1) > 0) {
            val dispatch = SwordProxy.proxyMoreArgs(arrayOf(inflater,container,savedInstanceState), this, 32526)

            if (dispatch.isSupported) {

                return dispatch.result as View

            }

        }
        return inflater.inflate(R.layout.fragment_time_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1265].toInt() shr 7 and 1) > 0) {
            val dispatch = SwordProxy.proxyMoreArgs(arrayOf(view,savedInstanceState), this, 32528)

            if (dispatch.isSupported) {

                return

            }

        }
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.selection_choose_time_list)
        view.findViewById<TextView>(R.id.common_secondary_page_title)?.gravity = Gravity.CENTER
        view.findViewById<View>(R.id.common_secondary_page_back)?.apply {
            layoutParams = (layoutParams as? MarginLayoutParams)?.apply {
                marginStart = super.getContentMarginStart()
            }
        }
        _adapter.registerHolders(
            YoungModeChooseTimeViewHolder::class.java
        )
        recyclerView?.adapter = _adapter
        // The span count is fixed when the view is created: one column in portrait, two otherwise.
        recyclerView?.layoutManager = GridLayoutManager(
            context, if (UIResolutionHandle.isCurrentPortrait()) 1 else 2
        )
        // The spacing between cells is the pixel size of dp_7.
        recyclerView?.addItemDecoration(
            SpacesItemDecoration(
                resources.getDimensionPixelSize(R.dimen.dp_7)
            )
        )
    }

    override fun onTransitionEnd(bundle: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1266].toInt() and 1) > 0) {
            val dispatch = SwordProxy.proxyOneArg(bundle, this, 32529)

            if (dispatch.isSupported) {

                return

            }

        }
        super.onTransitionEnd(bundle)
        // lifecycleScope cancels the load if the fragment is destroyed first. The adapter receives
        // data only after loadItems returns.
        lifecycleScope.launch {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1263].toInt() shr 1 and 1) > 0) {
                val dispatch = SwordProxy.proxyOneArg(null, this, 32506)

                if (dispatch.isSupported) {

                    return@launch

                }

            }
            val items = _viewmodel.loadItems()
            _adapter.setData(items )
            // The unpatched loadItems always marks one entry. The -1 check covers a list that
            // marks none. Re-confirming the restored row stores it again, calls
            // updateStopState(true, ...) and shows the toast each time this runs.
            items.indexOfFirst { it.selected }.takeIf { it != -1 }?.let {
                _viewmodel.confirmSelection(it, items[it])
            }
        }
    }
}
