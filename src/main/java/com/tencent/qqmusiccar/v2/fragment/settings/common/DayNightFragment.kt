/*
 * Shows the day/night mode picker as a grid whose column count and tile size follow the
 * RecyclerView's measured width. onViewCreated waits for the first layout pass with a non-zero
 * width. updateLayout then computes the columns and tile size, builds a new DayAdapter, and
 * installs a matching item decoration and GridLayoutManager. The companion answers whether the
 * light or dark skin is active by reading SkinCompatManager. As in DayAdapter, most methods first
 * check a SwordSwitches bit and let SwordProxy's result replace the body when it reports support.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.getPortraitResId
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.lordaren.qqmusiccar.base.SkinCompatManager

@QQMusicCarNavDestination(isShowPlayBar = true)
class DayNightFragment : BasePageFragment() {

    companion object {
        /**
         * Tile height as a multiple of width: scaleWide, used in portrait, makes tiles taller than
         * wide, and scaleNarrow, used in landscape, makes them shorter than wide.
         */
        private const val scaleWide = 1.3355482f
        private const val scaleNarrow = 0.5612745f

        /**
         * Gives the same answer as isDarkMode, the negation of SkinCompatManager's light flag.
         */
        fun isNightMode(): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1307].toInt() shr 4 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 10461)
                if (proxy.isSupported) {
                    return proxy.result as Boolean
                }
            }
            return isDarkMode()
        }

        /** True while the light (day) skin mode is on. */
        fun isDayMode(): Boolean = SkinCompatManager.getInstance().isLightMode

        /** True while the dark skin mode is on. */
        fun isDarkMode(): Boolean = !isDayMode()
    }

    private lateinit var mRecyclerView: RecyclerView
    private var drawListener: ViewTreeObserver.OnDrawListener? = null
    /**
     * Kept so that updateLayout can remove the previous decoration before adding one for the new
     * column count, instead of stacking offsets.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Spreads spacing across a row so every gap between neighbours equals spacing and the outer
     * edges get none. Example with spacing 14 and spanCount 4: columns get (left, right) of (0,
     * 11), (3, 7), (7, 4) and (10, 0), so the inner gaps are 11+3, 7+7 and 4+10, all 14.
     */
    private fun createItemDecoration(spacing: Int, spanCount: Int): RecyclerView.ItemDecoration {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1289].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf(spacing, spanCount), this, 10315)
            if (proxy.isSupported) return proxy.result as RecyclerView.ItemDecoration
        }
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val switches = SwordSwitches.switches1
                if (
                    switches != null && (switches[1301].toInt() shr 3 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(outRect, view, parent, state), this, 10412).isSupported
                ) return
                val position = parent.getChildAdapterPosition(view)
                // A single column gets no side offsets and a larger bottom gap.
                if (1 == spanCount) {
                    outRect.top = 0
                    outRect.bottom = DensityUtils.getDimenPixelSize(R.dimen.dp_10)

                    outRect.left = 0
                    outRect.right = 0
                } else {
                    // The column is derived from the adapter position, matching the
                    // GridLayoutManager's default of one span per item.
                    val column = position % spanCount
                    outRect.left = column * spacing / spanCount
                    outRect.right = spacing - (column + 1) * spacing / spanCount
                    outRect.top = 0
                    outRect.bottom =
                        DensityUtils.getDimenPixelSize(R.dimen.dp_7)
                }
            }
        }
    }

    /**
     * Fits as many tiles of base width plus spacing as the width allows, never fewer than one,
     * then stretches them to fill the row. Example in landscape with spacing 14, base width 204
     * and container 1000: fullWidth is 218, giving 4 columns. The remainder of 128 is under the
     * 163.2 threshold, so 4 columns stay. Each tile is (1000 - 3*14)/4 = 239 wide and 134 high.
     */
    private fun updateLayout(containerWidth: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1289].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(containerWidth, this, 10314).isSupported
        ) return
        val dm = DensityUtils
        val spacePixel = dm.getDimenPixelSize(R.dimen.dp_7)
        val itemWidthPixel = dm.getDimenPixelSize(
            if (UIResolutionHandle.isCurrentPortrait()) R.dimen.dp_75_2_5 else R.dimen.dp_102
        )
        val itemHeightRatio = if (UIResolutionHandle.isCurrentPortrait()) scaleWide else scaleNarrow
        val threshold = itemWidthPixel.toDouble() * 0.8

        val fullWidth = itemWidthPixel + spacePixel
        val remainderWidth = containerWidth % fullWidth
        var columnCount = containerWidth / fullWidth

        columnCount = if (columnCount > 0) columnCount else 1

        // One more column when the leftover width holds most of an item
        if (containerWidth >= fullWidth && remainderWidth > threshold) {
            // With container 1050, the remainder is 178, above 163.2, so there are 5 columns of
            // (1050 - 4*14)/5 = 198 pixels. The width check keeps a container narrower than one
            // full tile at a single column even when its remainder passes the threshold.
            columnCount++
        }

        // Integer division drops leftover pixels, and the tile height scales with this stretched
        // width.
        val newItemWidth = (containerWidth - (columnCount - 1) * spacePixel) / columnCount
        val adapter = DayAdapter(newItemWidth, (newItemWidth * itemHeightRatio).toInt())

        getPageWatcherOwner().beginUpdate()

        // 移除旧的 ItemDecoration
        itemDecoration?.let {
            mRecyclerView.removeItemDecoration(it)
        }
        // The decoration is rebuilt with the new column count because its offsets depend on it.
        val itemDecoration = createItemDecoration(spacePixel, columnCount)
        this.itemDecoration = itemDecoration
        mRecyclerView.addItemDecoration(itemDecoration)
        val layoutManager = GridLayoutManager(activity, columnCount)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = adapter
        getPageWatcherOwner().endUpdate()
        MonitorHelper.monitorRecyclerView(mRecyclerView, tag())
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1288].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf(inflater, container, savedInstanceState), this, 10312)
            if (proxy.isSupported) return proxy.result as View?
        }
        return inflater.inflate(
            getPortraitResId(getHostActivity(), R.layout.fragment_settings_daynight),
            container,
            false
        )
    }

    override fun getPageName(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1288].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 10311)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return "日夜模式"
    }

    override fun onDestroy() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1289].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 10316).isSupported
        ) return
        super.onDestroy()
        drawListener?.let {
            mRecyclerView.viewTreeObserver.removeOnDrawListener(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1289].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 10313).isSupported
        ) return
        super.onViewCreated(view, savedInstanceState)

        mRecyclerView = view.findViewById(R.id.day_night_mode_content)
        // Width is 0 before the first measure, so sizing waits here. The listener stays until a
        // pass reports a positive width, then removes itself so that later layouts don't rebuild
        // the adapter.
        mRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(/* listener = */ object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[1301].toInt() shr 2 and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, this, 10411).isSupported
                ) return
                val width = mRecyclerView.width
                if (width > 0) {
                    updateLayout(width)
                    mRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        // Exposure is reported on each view creation, independent of when the layout pass arrives.
        ExposureStatistics.obtainByType(5010334).addInt7(8).submit()
    }
}
