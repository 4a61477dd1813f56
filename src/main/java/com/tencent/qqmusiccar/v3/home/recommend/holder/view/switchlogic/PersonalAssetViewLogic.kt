/*
 * Lays out the title, tag, song-count and song-name views of a PersonalAssetCardView with
 * ConstraintSet, choosing a title-only arrangement when the cover is too short to fit a text row
 * under the title, and a song-info arrangement otherwise. Calls enter through handleViewLocation;
 * before any layout has been applied the children are hidden, and each call then posts a 50 ms
 * delayed task that measures, compares with the last result and, only on change, shows the
 * children and rewrites constraints. lastOverflow, lastHasTag and pendingUpdate are state that
 * persists across calls on one instance. Each layout path calls detachCardViews, removes unneeded
 * views, clones the container's constraints, edits them and applies them back.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder.view.switchlogic

import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.floatwindow.moveToEnd
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.PersonalAssetCardView

/**
 * - 维护标题/歌曲数量/背景的布局约束
 * - 协调多组件的可见性问题，保证视图层次正确
 */
class PersonalAssetViewLogic {
    // 上一次计算的标题是否溢出
    private var lastOverflow: Boolean? = null
    /**
     * Paired with lastOverflow: a delayed layout is skipped only when both match the new values.
     * Its initial false never matters on its own, because lastOverflow starts null and the first
     * comparison fails anyway.
     */
    private var lastHasTag = false
    // 布局更新延迟任务
    private var pendingUpdate: Runnable? = null

    // 入口点：更新卡片内视图的位置
    fun handleViewLocation(view: PersonalAssetCardView, hasTag: Boolean) {
        // Guard repeated in every method: when the switch array exists, the given bit is set and
        // the proxy call reports isSupported, the method returns before its own logic runs.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1263].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, hasTag), this, 10108).isSupported
        ) {
            return
        }
        Log.d("jdoe", "handleViewLocation: ${view.titleView.text}, hasTag: $hasTag")
        // lastOverflow is set only in applyDelayedLayout, so until one delayed layout has
        // completed, every call goes through prepareLayout and hides the children again.
        if (lastOverflow == null) {
            prepareLayout(view, hasTag)
        } else {
            scheduleLocationUpdate(view, hasTag)
        }
    }

    // 首次显示前初始化：隐藏所有子视图 + 计算初始位置
    private fun prepareLayout(view: PersonalAssetCardView, hasTag: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1263].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, hasTag), this, 10110).isSupported
        ) {
            return
        }
        // 第一次显示，要隐藏所有子视图，并计算位置
        setChildrenVisibility(view, View.INVISIBLE)
        scheduleLocationUpdate(view, hasTag)
    }

    // 延迟 50ms 更新布局，取消尚未执行的更新
    private fun scheduleLocationUpdate(view: PersonalAssetCardView, hasTag: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1263].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, hasTag), this, 10109).isSupported
        ) {
            return
        }
        // Cancels the previously posted task on the given view, so calls arriving within 50 ms
        // collapse into one layout pass, using the last call's hasTag.
        pendingUpdate?.let { view.removeCallbacks(it) }
        pendingUpdate = Runnable { applyDelayedLayout(view, hasTag) }
        // The delay lets a layout pass run first; isTitleOverflowing reads coverView.height, which
        // is 0 before the view has been laid out.
        view.postDelayed(pendingUpdate, 50)
    }

    // 延迟更新实现
    private fun applyDelayedLayout(view: PersonalAssetCardView, hasTag: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1264].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(this, view, hasTag), null, 10117).isSupported
        ) {
            return
        }
        val isOverflow = isTitleOverflowing(view, hasTag)
        // 仅在值变化时触发布局更新
        if (isOverflow == lastOverflow && lastHasTag == hasTag) {
            return
        }
        // State is recorded before the layout is applied, so a later call with the same values
        // returns early even if the proxy guard skipped the layout.
        lastOverflow = isOverflow
        lastHasTag = hasTag
        setChildrenVisibility(view, View.VISIBLE)
        dispatchLayout(view, isOverflow, hasTag)
    }

    // 布局分发：根据是否仅有标题选择布局方式
    private fun dispatchLayout(view: PersonalAssetCardView, isOverflow: Boolean, hasTag: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1263].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, isOverflow, hasTag), this, 10111).isSupported
        ) {
            return
        }
        // Overflow means the title takes the whole card; otherwise the song-count, tag and
        // song-name rows are arranged around it.
        if (isOverflow) {
            layoutTitleOnly(view)
        } else {
            layoutSongInfo(view, hasTag)
        }
    }

    // 纯标题布局方案
    private fun layoutTitleOnly(view: PersonalAssetCardView) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1264].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 10115).isSupported
        ) {
            return
        }
        // Runs moveToEnd on the card children before any removal, so both layout paths start from
        // the same child order.
        detachCardViews(view)
        val container =
            view
        val constraintSet = ConstraintSet()
        // 移除所有歌曲相关视图
        container.removeView(view.songName)
        container.removeView(view.tagTextView)
        container.removeView(view.songNumBerView)

        constraintSet.clone(container)

        val titleId = view.titleView.id

        // clear drops every earlier constraint on the title. Anchoring all four sides to bg with a
        // horizontal bias of 0.095 centres it vertically and shifts it toward the start edge.
        constraintSet.clear(titleId)
        constraintSet.constrainWidth(titleId, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(titleId, ConstraintSet.WRAP_CONTENT)
        constraintSet.setHorizontalBias(titleId, 0.095f)
        constraintSet.connect(titleId, ConstraintSet.TOP, view.bg.id, ConstraintSet.TOP)
        constraintSet.connect(titleId, ConstraintSet.START, view.bg.id, ConstraintSet.START)
        constraintSet.connect(titleId, ConstraintSet.END, view.bg.id, ConstraintSet.END)
        constraintSet.connect(titleId, ConstraintSet.BOTTOM, view.bg.id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(container)
    }

    // 双模式布局方案
    private fun layoutSongInfo(view: PersonalAssetCardView, hasTag: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1264].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, hasTag), this, 10116).isSupported
        ) {
            return
        }
        detachCardViews(view)
        val container =
            view
        val constraintSet = ConstraintSet()
        // 窄模式下直接移除songName视图
        val showTitleAndNum = UIResolutionHandle.isSuPortrait()
        if (showTitleAndNum) {
            container.removeView(view.songName)
        }

        // 检查是否需要显示tag视图
        if (!hasTag) {
            container.removeView(view.tagTextView)
        } else {
            container.moveToEnd(view.tagTextView)
        }

        constraintSet.clone(container)
        // 配置标题约束
        val titleId = view.titleView.id
        constraintSet.clear(titleId)
        constraintSet.constrainWidth(titleId, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(titleId, ConstraintSet.WRAP_CONTENT)
        constraintSet.setHorizontalBias(titleId, 0.095f)
        // The title's top follows the cover's top, offset by the resolution margin (0 or 2 dp).
        constraintSet.connect(
            titleId,
            ConstraintSet.TOP,
            view.coverView.id, ConstraintSet.TOP,
            getMarginByResolution(),
        )
        constraintSet.connect(titleId, ConstraintSet.START, view.bg.id, ConstraintSet.START)
        constraintSet.connect(titleId, ConstraintSet.END, view.bg.id, ConstraintSet.END)

        // Three arrangements follow. Narrow with tag: tag at the cover bottom and count 3 dp after
        // it. Narrow without tag: count alone at the cover bottom. Otherwise: count 3 dp after the
        // title, and songName either after the tag or alone under the title's start.
        if (showTitleAndNum) {
            // 窄模式：有标签时标签和数量在底部同一行，否则数量单独在底部
            if (hasTag) {
                val tagTextId = view.tagTextView.id
                // 配置标签约束
                constraintSet.clear(tagTextId)
                constraintSet.constrainWidth(tagTextId, ConstraintSet.WRAP_CONTENT)
                constraintSet.constrainHeight(tagTextId, ConstraintSet.WRAP_CONTENT)
                constraintSet.setHorizontalBias(tagTextId, 0.095f)
                constraintSet.connect(
                    tagTextId,
                    ConstraintSet.BOTTOM,
                    view.coverView.id, ConstraintSet.BOTTOM,
                    getMarginByResolution(),
                )
                constraintSet.connect(tagTextId, ConstraintSet.START, view.bg.id, ConstraintSet.START)
                constraintSet.connect(tagTextId, ConstraintSet.END, view.bg.id, ConstraintSet.END)
                // 配置歌曲数量文本约束（绑定在标签右侧）
                val songNumTextId = view.songNumBerView.id
                constraintSet.clear(songNumTextId)
                constraintSet.constrainWidth(songNumTextId, ConstraintSet.WRAP_CONTENT)
                constraintSet.constrainHeight(songNumTextId, ConstraintSet.WRAP_CONTENT)
                constraintSet.connect(
                    songNumTextId, ConstraintSet.TOP,
                    view.tagTextView.id, ConstraintSet.TOP,
                )
                // The count shares the tag's top and bottom edges and starts 3 dp after the tag's
                // end, forming one bottom row.
                constraintSet.connect(
                    songNumTextId, ConstraintSet.START,
                    view.tagTextView.id, ConstraintSet.END, 3.dpToPx(),
                )
                constraintSet.connect(
                    songNumTextId, ConstraintSet.BOTTOM,
                    view.tagTextView.id, ConstraintSet.BOTTOM,
                )
            } else {
                val songNumTextId = view.songNumBerView.id
                // 配置歌曲数量文本约束
                constraintSet.clear(songNumTextId)
                constraintSet.constrainWidth(songNumTextId, ConstraintSet.WRAP_CONTENT)
                constraintSet.constrainHeight(songNumTextId, ConstraintSet.WRAP_CONTENT)
                constraintSet.setHorizontalBias(songNumTextId, 0.095f)
                constraintSet.connect(
                    songNumTextId,
                    ConstraintSet.BOTTOM,
                    view.coverView.id, ConstraintSet.BOTTOM,
                    getMarginByResolution(),
                )
                constraintSet.connect(songNumTextId, ConstraintSet.START, view.bg.id, ConstraintSet.START)
                constraintSet.connect(songNumTextId, ConstraintSet.END, view.bg.id, ConstraintSet.END)
            }
        } else {
            // 配置歌曲数量文本约束（绑定在标题右侧）
            val songNumTextId = view.songNumBerView.id
            constraintSet.clear(songNumTextId)
            constraintSet.constrainWidth(songNumTextId, ConstraintSet.WRAP_CONTENT)
            constraintSet.constrainHeight(songNumTextId, ConstraintSet.WRAP_CONTENT)
            constraintSet.setHorizontalBias(songNumTextId, 0.095f)
            // In this branch the count sits on the title's line, matching the title's top and
            // bottom, 3 dp after its end.
            constraintSet.connect(songNumTextId, ConstraintSet.TOP, view.titleView.id, ConstraintSet.TOP)
            constraintSet.connect(
                songNumTextId, ConstraintSet.START,
                view.titleView.id, ConstraintSet.END, 3.dpToPx(),
            )
            constraintSet.connect(
                songNumTextId, ConstraintSet.BOTTOM,
                view.titleView.id, ConstraintSet.BOTTOM,
            )

            if (hasTag) {
                val tagTextId = view.tagTextView.id
                // 配置标签约束
                constraintSet.clear(tagTextId)
                constraintSet.constrainWidth(tagTextId, ConstraintSet.WRAP_CONTENT)
                constraintSet.constrainHeight(tagTextId, ConstraintSet.WRAP_CONTENT)
                constraintSet.setHorizontalBias(tagTextId, 0.095f)
                constraintSet.connect(
                    tagTextId,
                    ConstraintSet.BOTTOM,
                    view.coverView.id, ConstraintSet.BOTTOM,
                    getMarginByResolution(),
                )
                constraintSet.connect(tagTextId, ConstraintSet.START, view.bg.id, ConstraintSet.START)
                constraintSet.connect(tagTextId, ConstraintSet.END, view.bg.id, ConstraintSet.END)
                val textSongId = view.songName.id
                // 配置歌曲信息约束
                constraintSet.clear(textSongId)
                // MATCH_CONSTRAINT with constrainPercentWidth sizes songName as a fraction of its
                // parent: 0.27 here where it shares the row with the tag, 0.52 in the branch
                // without a tag.
                constraintSet.constrainWidth(textSongId, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainHeight(textSongId, ConstraintSet.WRAP_CONTENT)
                constraintSet.constrainedWidth(textSongId, true)
                constraintSet.constrainPercentWidth(textSongId, 0.27f)
                // songName shares the tag's top and bottom and starts 3 dp after it, so tag and
                // song name form one bottom row.
                constraintSet.connect(
                    textSongId, ConstraintSet.TOP,
                    view.tagTextView.id, ConstraintSet.TOP,
                )
                constraintSet.connect(
                    textSongId, ConstraintSet.START,
                    view.tagTextView.id, ConstraintSet.END, 3.dpToPx(),
                )
                constraintSet.connect(
                    textSongId, ConstraintSet.BOTTOM,
                    view.tagTextView.id, ConstraintSet.BOTTOM,
                )
            } else {
                val textSongId = view.songName.id
                // 配置歌曲信息约束
                constraintSet.clear(textSongId)
                constraintSet.constrainWidth(textSongId, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainHeight(textSongId, ConstraintSet.WRAP_CONTENT)
                constraintSet.constrainedWidth(textSongId, true)
                constraintSet.constrainPercentWidth(textSongId, 0.52f)
                // Without a tag, songName alone holds the bottom row: its bottom follows the
                // cover's bottom, its start follows the title's start, and no END anchor is set.
                constraintSet.connect(
                    textSongId,
                    ConstraintSet.BOTTOM,
                    view.coverView.id, ConstraintSet.BOTTOM,
                    getMarginByResolution(),
                )
                constraintSet.connect(textSongId, ConstraintSet.START, view.titleView.id, ConstraintSet.START)
            }
        }
        constraintSet.applyTo(container)
    }

    // 计算标题是否需要单独占据一行
    private fun isTitleOverflowing(view: PersonalAssetCardView, hasTag: Boolean): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1264].toInt() shr 1) and 1) > 0) {
            // A supported proxy result replaces the whole measurement and is cast straight to
            // Boolean.
            val result = SwordProxy.proxyMoreArgs(arrayOf(view, hasTag), this, 10114)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val showTitleAndNum = UIResolutionHandle.isSuPortrait()
        val titlePaint = view.titleView.paint
        // The paint measured is that of whichever view sits in the bottom row in layoutSongInfo:
        // the count in narrow mode, songName otherwise.
        val songInfoPaint = if (showTitleAndNum) view.songNumBerView.paint else view.songName.paint
        val titleMetrics = titlePaint.fontMetrics
        val songInfoMetrics = songInfoPaint.fontMetrics
        // fontMetrics.top is negative, so bottom - top + leading gives the full line height; for
        // example top -30, bottom 8, leading 0 gives 38 px.
        val titleLineHeight =
            titleMetrics.let { it.bottom - it.top + it.leading }
        val songInfoLineHeight =
            songInfoMetrics.let { it.bottom - it.top + it.leading }
        val totalHeight = view.coverView.height.toFloat()
        val availableHeight =
            totalHeight - titleLineHeight / 1.2f - songInfoLineHeight - getMarginByResolution() * 2
        val threshold = totalHeight * 0.06f + 1 // 6%高度为文字阈值
        // Both sides are truncated toward zero before comparing. With cover 80 px and the same
        // lines: 80 - 40 - 30 - 8 = 2 versus 5, which counts as overflow. An unmeasured cover of
        // height 0 gives a negative value against 1, so it also counts as overflow.
        return availableHeight.toInt() < threshold.toInt()
    }
    // 统一获取分辨率相关边距值
    private fun getMarginByResolution(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1263].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 10107)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // This value is used for the title's top offset and the bottom row's offset, and counted
        // twice in the height budget of isTitleOverflowing.
        return if (UIResolutionHandle.isCompactLayout()) {
            0
        } else {
            2.dpToPx()
        }
    }
    // 设置所有子视图的可见性
    private fun setChildrenVisibility(view: PersonalAssetCardView, visibility: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1264].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, visibility), this, 10113).isSupported
        ) {
            return
        }
        // Only direct children of the card are changed; views removed in earlier layouts are not
        // among them.
        for (child in view.children) {
            child.visibility = visibility
        }
    }

    // 重新布局前依次处理卡片内的各子视图
    private fun detachCardViews(view: PersonalAssetCardView) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1263].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 10112).isSupported
        ) {
            return
        }
        // Calls moveToEnd on each card child in a fixed order, bg first and topSpace last; both
        // layout paths run this before they remove views and clone constraints.
        view.moveToEnd(view.bg)
        view.moveToEnd(view.songNumBerView)
        view.moveToEnd(view.coverView)
        view.moveToEnd(view.titleView)
        view.moveToEnd(view.songName)
        view.moveToEnd(view.playActionView)
        view.moveToEnd(view.tagTextView)
        view.moveToEnd(view.bottomSpace)
        view.moveToEnd(view.topSpace)
    }
}
