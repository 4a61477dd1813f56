/*
 * Shows the settings rows from the view model as a two-column vertical grid, where each row's item
 * type is its column span and the row's rect is its spacing. The rows are loaded when the view is
 * created, and again on each resume and each time the page is shown after being hidden. Single-row
 * updates from the view model are then pushed into the adapter. The span lookup and the decoration
 * both read the view model's cached rows, so a row's span and spacing follow the list it holds.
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
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v3.viewmodel.setting.SettingsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Main settings page (v3): the rows come from [SettingsViewModel.loadSettings]. The optional
 * argument "focus_position" names the key of the row to scroll to when the page opens.
 */
@QQMusicCarNavDestination
class SettingsV3Fragment : BasePageFragment() {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same instance serves every
     * reload and the update stream.
     */
    private val settingsViewModel by lazy {
        ViewModelProvider(this)[SettingsViewModel::class.java]
    }

    private var recyclerView: RecyclerView? = null

    private var adapter: CleanAdapter? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            UIResolutionHandle.resolveLayoutRes(R.layout.fragment_setting),
            container,
            false
        )
    }

    override fun getTitle(): String = "设置"

    override fun onResume() {
        super.onResume()
        // Values may have been changed on a sub page (traffic limit, text size ...).
        adapter?.setData(settingsViewModel.loadSettings())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Shown again when a sub page that hid it is closed.
        if (!hidden) {
            adapter?.setData(settingsViewModel.loadSettings())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView?.let {
            val gridLayoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The grid has 2 spans, so a row with itemType 2 fills the width and one with
                    // itemType 1 takes half. A position with no cached row falls back to 1.
                    return settingsViewModel.cachedSettings?.getOrNull(position)?.itemType ?: 1
                }
            }
            it.layoutManager = gridLayoutManager
            adapter = CleanAdapter(this).apply {
                registerHolders(
                    SettingSwitchViewHolder::class.java,
                    SettingTextViewHolder::class.java,
                    SettingTextArrowViewHolder::class.java,
                    SettingTextSizeViewHolder::class.java,
                    SettingTypeViewHolder::class.java,
                    SettingExitViewHolder::class.java
                )
            }
            it.adapter = adapter
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // A row without a rect, or a position outside the cache, leaves outRect
                    // untouched.
                    val pos = parent.getChildLayoutPosition(view)
                    settingsViewModel.cachedSettings?.getOrNull(pos)?.rect?.let { rect ->
                        outRect.set(rect)
                    }
                }
            })
        }
        // The same list feeds the adapter and the focus lookup, so the found index equals the
        // adapter position.
        val rows = settingsViewModel.loadSettings()
        adapter?.setData(rows)
        arguments?.getString("focus_position")?.let { focus ->
            val index = rows.indexOfFirst { row -> row.key == focus }
            // indexOfFirst gives -1 when no row has the requested key, so the page then opens at
            // the top.
            if (index >= 0) {
                recyclerView?.scrollToPosition(index)
            }
        }
        // Runs in the view's lifecycle scope, so collection stops when the view is destroyed. With
        // collectLatest, a new update cancels handling of the previous one.
        viewLifecycleOwner.lifecycleScope.launch {
            settingsViewModel.settingItemUpdates().collectLatest { update ->
                if (update != null) {
                    MLog.d(tag(), "setting item update ${update.first}")
                    adapter?.updateItem(update.first)
                }
            }
        }
    }
}
