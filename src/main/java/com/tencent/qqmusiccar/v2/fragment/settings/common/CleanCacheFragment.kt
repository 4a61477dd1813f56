/*
 * Shows a cache-cleaning page that starts a ClearCacheDealer scan when its view is created; the
 * dealer's listener callbacks then move the UI between an animation phase and a list phase. While
 * scanning or clearing, the list and button are hidden and the CleanAnimationView shows the
 * current category and size. When a phase finishes, the list and button come back. Every callback
 * hops to the main thread and does nothing once the fragment is no longer alive. The clean
 * button's label shows the selected size, and its colors change only when the adapter switches
 * between none and some selected, tracked in selectAll.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.clearcache.ClearCacheDealer
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.ui.widget.CleanAnimationView
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.formatFileSize
import com.tencent.qqmusiccar.v2.ext.isFragmentAlive
import com.tencent.qqmusiccar.v2.ext.setGone
import com.tencent.qqmusiccar.v2.ext.setVisible
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.fragment.settings.adapter.CleanCacheListAdapter
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v3.view.IconTextView
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

@QQMusicCarNavDestination
class CleanCacheFragment : BasePageFragment(), ClearCacheDealer.CleanerListener {

    companion object {

    }

    private lateinit var animationView: CleanAnimationView
    private lateinit var recyclerView: RecyclerView
    private lateinit var cleanButton: IconTextView

    private lateinit var cacheDealer: ClearCacheDealer
    private lateinit var listAdapter: CleanCacheListAdapter

    /**
     * Despite its name, this holds the last seen result of listAdapter.isNoneSelected(), so true
     * means nothing is selected and picks the c5/c4 colors; it starts true, as for an empty list.
     */
    private var selectAll = true

    override fun getPageTitle(): String {
        return "清除缓存"
    }

    override fun onCreateContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_clean_cache, container, false
        )
    }

    /* Called immediately after onCreateView */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        animationView = view.findViewById(R.id.clean_animation_view)
        recyclerView = view.findViewById(R.id.recyclerView)
        cleanButton = view.findViewById(R.id.tv_btn_clean)

        cacheDealer = ClearCacheDealer()

        listAdapter = CleanCacheListAdapter()
        listAdapter.setItemClickListener(::onItemClick)
        // The listener must be attached before rescanCache so that the scan's progress callbacks
        // reach this fragment.
        cacheDealer.setListener(this)
        cacheDealer.rescanCache()
        recyclerView.adapter = listAdapter
        // Portrait gets a single-column list; any other orientation falls back to a two-column
        // grid.
        val linearLayoutManager =
            if (UIResolutionHandle.isCurrentPortrait()) LinearLayoutManager(requireContext())
            else null
        recyclerView.layoutManager = linearLayoutManager ?: GridLayoutManager(requireContext(), 2)

        cleanButton.setIconSize(dpToPxInt(13), dpToPxInt(13))
        cleanButton.setCompoundDrawablesWithIntrinsicBounds(
            SkinCompatResources.getDrawable(R.drawable.icon_clear_cache), null, null, null
        )
        cleanButton.setOnClickListener(::onCleanButtonClick)

        // Submits one exposure statistic each time the view is created.
        ExposureStatistics.obtainByType(5010334).addInt7(9).submit()
    }

    private fun onCleanButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Clearing starts only when at least one item is selected; a tap with nothing selected is
        // ignored.
        if (!listAdapter.isNoneSelected()) {
            cacheDealer.doClearCache()
        }
    }

    private fun onItemClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // A row tap may change the selection, so the label and colors are recomputed.
        refreshButtonState()
    }

    override fun onScanStart() {
        runOnMainThread {
            // Skips all view work once the fragment is no longer alive, so a late callback never
            // touches views that are gone.
            if (!isFragmentAlive()) return@runOnMainThread
            recyclerView.setGone()
            cleanButton.setGone()
            animationView.setVisible()

            animationView.startCleanAnimation()
        }
    }

    override fun onCategoryScanning(categoryName: Int) {
        runOnMainThread {
            if (!isFragmentAlive()) return@runOnMainThread
            animationView.setCategoryText(buildScanningText(categoryName))
        }
    }

    override fun onCategoryScanned(size: Long) {
        runOnMainThread {
            if (!isFragmentAlive()) return@runOnMainThread
            animationView.setSizeText(size.formatFileSize)
        }
    }

    override fun onScanFinished() {
        runOnMainThread {
            // beginUpdate and endUpdate bracket the switch from animation to list, so the page
            // watcher sees the new items as one update.
            getPageWatcherOwner().beginUpdate()
            if (!isFragmentAlive()) return@runOnMainThread
            animationView.stopCleanAnimation()
            recyclerView.setVisible()
            cleanButton.setVisible()
            animationView.setGone()

            // The dealer's scan result replaces whatever items the adapter held before.
            val list = cacheDealer.getWrappers()
            listAdapter.setItems(list)
            refreshButtonState()
            // Colors are applied unconditionally here because refreshButtonState recolors only on
            // a change; with nothing selected, selectAll stays true and the button would keep its
            // layout colors.
            refreshButtonColors()
            getPageWatcherOwner().endUpdate()
        }
    }

    override fun onClearStart() {
        runOnMainThread {
            if (!isFragmentAlive()) return@runOnMainThread
            animationView.startCleanAnimation()
            recyclerView.setGone()
            cleanButton.setGone()
            animationView.setVisible()
        }
    }

    override fun onCategoryClearing(categoryName: Int) {
        runOnMainThread {
            if (!isFragmentAlive()) return@runOnMainThread
            animationView.setCategoryText(buildCleaningText(categoryName))
        }
    }

    /**
     * Updates the running cleaned size, then on the next frame re-binds every row so each row can
     * show its new size.
     */
    fun onCleanSizeChange(size: Long) {
        runOnMainThread {
            if (!isFragmentAlive()) return@runOnMainThread
            animationView.setSizeText(size.formatFileSize)

            recyclerView.post { refreshItemsAfterClear() }
        }
    }

    override fun onClearFinished() {
        runOnMainThread {
            if (!isFragmentAlive()) return@runOnMainThread
            recyclerView.setVisible()
            cleanButton.setVisible()
            animationView.setGone()
            animationView.stopCleanAnimation()

            // 下一帧再刷新列表项的大小
            recyclerView.post { refreshItemsAfterClear() }
            // The selected size may have shrunk after clearing, so the label and colors are
            // recomputed.
            refreshButtonState()

            ToastBuilder.showToast("CLEAR_CACHE_SUC")

            // Asks the local media scan to refresh, since clearing may have removed files it knew
            // about.
            LocalMediaScanManager.getInstance().updateScanIfPermitted()
        }
    }

    private fun buildScanningText(categoryName: Int): String {
        return getString(R.string.settings_clean_cache_scanning_text, getString(categoryName))
    }

    private fun buildCleaningText(categoryName: Int): String {
        return getString(R.string.settings_clean_cache_cleaning_text, getString(categoryName))
    }

    private fun refreshButtonState() {
        // The label is the button text plus the adapter's selected-size text; it is skipped when
        // there is no context.
        context?.resources?.getString(R.string.settings_clean_cache_button_text)?.let {
            cleanButton.text = "$it ${listAdapter.getSelectedSizeText()}"
        }
        // Example: selectAll starts true; after a scan that leaves items selected,
        // isNoneSelected() is false, so the values differ, selectAll becomes false and the button
        // switches to b1/black_only.
        if (listAdapter.isNoneSelected() != selectAll) {
            selectAll = listAdapter.isNoneSelected()
            refreshButtonColors()
        }
    }

    private fun refreshButtonColors() {
        var backgroundColor = SkinCompatResources.getColor(R.color.b1)
        var contentColor = SkinCompatResources.getColor(R.color.black_only)
        if (selectAll) {
            backgroundColor = SkinCompatResources.getColor(R.color.c5)
            contentColor = SkinCompatResources.getColor(R.color.c4)
        }

        // image
        cleanButton.compoundDrawables.getOrNull(0)?.let {
            // SRC_IN tints only the icon's opaque pixels, so the left icon keeps its shape and
            // takes contentColor.
            it.colorFilter = PorterDuffColorFilter(contentColor, PorterDuff.Mode.SRC_IN)
        }
        cleanButton.setTextColor(contentColor)
        // The background is tinted the same way, so its shape is kept and only its color changes.
        cleanButton.background.colorFilter =
            PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN)
    }

    private fun refreshItemsAfterClear() {
        // Does nothing if the adapter is missing or is not a CleanCacheListAdapter.
        val adapter = recyclerView.adapter as? CleanCacheListAdapter ?: return
        // All rows get the "key_size_change" payload, which lets the adapter do a partial re-bind
        // instead of a full one.
        adapter.notifyItemRangeChanged(0, adapter.itemCount, "key_size_change")
    }
}
