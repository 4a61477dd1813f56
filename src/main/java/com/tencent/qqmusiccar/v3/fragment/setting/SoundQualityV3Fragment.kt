/*
 * Shows sound-quality settings in a two-column RecyclerView grid and keeps the grid in step with a
 * QualityPreferViewModel. onViewCreated builds the grid, adapter and item spacing, then starts
 * three collectors that patch single rows whenever the view model emits. onResume and refreshData
 * reload the whole list through loadQualitySettings. Span sizes and item offsets are both looked
 * up by position in the view model's getSettingItems list, so that list must stay aligned with the
 * adapter's data. Each method first tests a bit in SwordSwitches.switches3; when the bit is set
 * and SwordProxy reports the call supported, the method returns the proxy result instead of
 * running its own body.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityPreferViewModel
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class SoundQualityV3Fragment : BasePageFragment() {
    /**
     * The view model is created on first access and scoped to this fragment, so every non-proxied
     * call through getSettingsViewModel shares one instance.
     */
    private val settingsViewModel = lazy {
        ViewModelProvider(this)[QualityPreferViewModel::class.java]
    }

    /**
     * Stays null until onViewCreated finds the list view.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Stays null until onViewCreated, so the adapter?. calls in onResume and refreshData do
     * nothing before the view exists.
     */
    private var adapter: CleanAdapter? = null

    /**
     * Returns the proxy's result when the switch bit is set and the proxy supports the call;
     * otherwise it returns the lazily created instance.
     */
    private fun getSettingsViewModel(): QualityPreferViewModel {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[366].toInt() shr 4) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 25333)
            if (proxyResult.isSupported) {
                return proxyResult.result as QualityPreferViewModel
            }
        }
        return settingsViewModel.value
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[366].toInt() shr 6) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(
                        inflater,
                        container,
                        savedInstanceState
                    ), this, 25335
                )
            if (proxyResult.isSupported) {
                return proxyResult.result as View?
            }
        }
        // resolveLayoutRes chooses which layout resource to inflate. attachToRoot is false because
        // the fragment machinery adds the view to the container.
        return inflater.inflate(
            UIResolutionHandle.resolveLayoutRes(R.layout.fragment_setting),
            container,
            false
        )
    }

    /**
     * Reloads all rows from the view model.
     */
    fun refreshData() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[367].toInt() shr 1) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 25338)
            if (proxyResult.isSupported) {
                return
            }
        }
        // The block waits until the fragment is resumed, so a call made while the fragment is
        // paused runs only after it resumes.
        lifecycleScope.launchWhenResumed {
            adapter?.setData(getSettingsViewModel().loadQualitySettings())
        }
    }

    override fun getTitle(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[366].toInt() shr 5) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 25334)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Without a proxy result, the title is this fixed string.
        return "音质"
    }

    override fun onResume() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[367].toInt() and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 25337)
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onResume()
        // The full reload sits between beginUpdate and endUpdate on the page watcher owner, so any
        // new reload step should stay inside that pair.
        getPageWatcherOwner().beginUpdate()
        adapter?.setData(getSettingsViewModel().loadQualitySettings())
        getPageWatcherOwner().endUpdate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[366].toInt() shr 7) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, savedInstanceState), this, 25336)
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView?.let {
            // Each row has two spans, laid out vertically and not reversed.
            val gridLayoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)

            gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val spanSwitches = SwordSwitches.switches3
                    if (spanSwitches != null && ((spanSwitches[331].toInt() shr 1) and 1) > 0) {
                        val proxyResult =
                            SwordProxy.proxyOneArg(position, this, 25050)
                        if (proxyResult.isSupported) {
                            return proxyResult.result as Int
                        }
                    }
                    // An item's itemType is used as its span count, so 2 fills a row and 1 takes
                    // half a row. A null list or an out-of-range position falls back to 1.
                    // Example: item types 2, 1, 1 give one full-width row, then a row of two.
                    return getSettingsViewModel().getSettingItems()
                        ?.getOrNull(position)
                        ?.itemType ?: 1
                }
            })
            it.setLayoutManager(gridLayoutManager)
            // Registers the three view holder classes that this list's rows are built from.
            adapter = CleanAdapter(this).apply {
                registerHolders(
                    SoundSuperQualityDefaultViewHolder::class.java,
                    SoundQualityMasterSRViewHolder::class.java,
                    SettingSoundQualityItemViewHolder::class.java,
                )
            }
            it.setAdapter(adapter)
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val decorationSwitches = SwordSwitches.switches3
                    if (decorationSwitches != null && (decorationSwitches[337].toInt() and 1) > 0) {
                        val proxyResult =
                            SwordProxy.proxyMoreArgs(
                                arrayOf<Any?>(
                                    outRect,
                                    view,
                                    parent,
                                    state
                                ), this, 25097
                            )
                        if (proxyResult.isSupported) {
                            return
                        }
                    }
                    // A Rect stored in the child view's tag takes priority. Otherwise the item's
                    // rect at that layout position is used. With neither, outRect is left
                    // unchanged.
                    val rect = view.tag as? Rect
                    if (rect != null) {
                        outRect.set(rect)
                        return
                    }
                    val pos = parent.getChildLayoutPosition(view)
                    getSettingsViewModel().getSettingItems()?.getOrNull(pos)
                        ?.rect?.let {
                            outRect.set(it)
                        }

                }
            })
        }
        // Each collector runs in the view lifecycle scope, so it stops when the view is destroyed.
        // collectLatest cancels an unfinished handler when a newer value arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            getSettingsViewModel().itemUpdates.collectLatest { settingsState ->
                MLog.d(tag(), "settingsState update $settingsState")
                // The first element of the emitted pair is the item that is refreshed in place.
                adapter?.updateItem(settingsState.first)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            getSettingsViewModel().selectedQualityState
                .collectLatest { settingsStateSR ->
                    MLog.d(tag(), "settingsState updateSR $settingsStateSR")
                    // The second element decides the action: 0 or more inserts the item at that
                    // index, and a negative value deletes it. Example: (item, 3) inserts at index
                    // 3, while (item, -1) removes item.
                    if (settingsStateSR.second >= 0) {
                        adapter?.insertData(settingsStateSR.second, listOf(settingsStateSR.first))
                    } else {
                        adapter?.deleteData(settingsStateSR.first)
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getSettingsViewModel().defaultQualityState.collectLatest { sqSRState ->
                MLog.d(tag(), "sqSRState updateSqSR $sqSRState")
                // The row changes only when the emitted position differs from getDefaultQuality().
                // An emission whose position equals it leaves the list untouched.
                if (sqSRState.second != getSettingsViewModel().getDefaultQuality()) {
                    // 预设音质选择行信息变更处理
                    if (sqSRState.second >= 0) {
                        adapter?.insertData(sqSRState.second, listOf(sqSRState.first))
                    } else {
                        adapter?.deleteData(sqSRState.first)
                    }
                }
            }

        }

        // Submits an exposure event each time the view is created, including when the view is
        // recreated.
        ExposureStatistics.obtainByType(5010334).addInt7(6).submit()
    }
}
