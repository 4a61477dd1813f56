/*
 * Fits the player's disc area to the screen once the root view has a size. scheduleAutoFit posts
 * autoFitForResolution, which picks fitHeight or fitWidth from the resolution type. fitHeight
 * scales the ScaleGroup and moves the disc base up. fitWidth sets a guideline, shrinks the disc
 * base's left and then right margins, and only then shrinks the disc itself. Both paths share the
 * fitted flag, so at most one fit takes effect per instance.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.view.ScaleGroup

/**
 * 播放器唱片区域尺寸适配
 */
class PlayerDiskAutoFit(private val rootView: View) {
    /**
     * Either view may be missing from the layout; both fit paths return early when it is.
     */
    private val diskBase = rootView.findViewById<AppCompatImageView>(R.id.playerDiskBase)
    private val scaleGroup = rootView.findViewById<ScaleGroup>(R.id.playerDiskScaleGroup)

    /**
     * Set only after the width and view checks pass, so a call made while the width is still 0 can
     * run again later. A size change after fitting is ignored.
     */
    private var fitted = false

    fun scheduleAutoFit() {
        // The fit runs later from the view's message queue instead of inside this call.
        rootView.post { autoFitForResolution() }
    }

    private fun fitWidth() {
        rootView.width.takeIf { it > 0 && !fitted } ?: return
        diskBase ?: return
        scaleGroup ?: return
        fitted = true

        // The guideline end is 24% of the root width, floored at dp_115; for example, a width of
        // 1920 px gives 460 px.
        val maxGuideWidth =  maxOf(
            (rootView.width * 0.24000001f).toInt(),
            rootView.resources.getDimensionPixelSize(R.dimen.dp_115)
        )

        rootView.findViewById<Guideline>(R.id.guideline)?.apply {
            setGuidelineEnd(maxGuideWidth)
        }

        // This is the width left for the disc after the guideline and two fixed dimensions are
        // taken out.
        val minSpace = rootView.width -
                maxGuideWidth -
                rootView.resources.getDimensionPixelSize(R.dimen.dp_148_5) -
                rootView.resources.getDimensionPixelSize(R.dimen.dp_19_5)

        val lp = diskBase.layoutParams as? ConstraintLayout.LayoutParams ?: return
        var diskWidth = lp.width + lp.leftMargin + lp.rightMargin

        MLog.i("PlayerDiskAutoFit", "[autoFit] available: $minSpace, curWidth: $diskWidth")

        // After this step diskWidth holds the excess still to remove. When minSpace is zero or
        // negative, the disc's whole footprint counts as excess.
        if (minSpace > 0) {
            diskWidth -= minSpace
        }
        // The left margin absorbs up to dp_37_5 of the excess. For example, with a 50 px cap and
        // 20 px of excess, leftMargin becomes dp_12_5 + 30.
        if (diskWidth > 0) {
            val maxReduceMargin =
                rootView.resources.getDimensionPixelSize(R.dimen.dp_37_5)
            if (diskWidth > maxReduceMargin) {
                lp.leftMargin = rootView.resources.getDimensionPixelSize(R.dimen.dp_12_5)
                diskWidth -= maxReduceMargin
                MLog.i("PlayerDiskAutoFit", "shrink left margin: $maxReduceMargin, rest: $diskWidth")
            } else {
                MLog.i("PlayerDiskAutoFit", "shrink left margin: $diskWidth, rest: 0")
                lp.leftMargin = rootView.resources.getDimensionPixelSize(R.dimen.dp_12_5) + maxReduceMargin - diskWidth
                diskWidth = 0
            }
        }
        // The right margin then absorbs up to dp_9_5 of what remains, following the same rule.
        if (diskWidth > 0) {
            val maxReduceMargin =
                rootView.resources.getDimensionPixelSize(R.dimen.dp_9_5)
            if (diskWidth > maxReduceMargin) {
                lp.rightMargin = rootView.resources.getDimensionPixelSize(R.dimen.dp_12_5)
                diskWidth -= maxReduceMargin
                MLog.i("PlayerDiskAutoFit", "shrink right margin: $maxReduceMargin, rest: $diskWidth")
            } else {
                MLog.i("PlayerDiskAutoFit", "shrink right margin: $diskWidth, rest: 0")
                lp.rightMargin = rootView.resources.getDimensionPixelSize(R.dimen.dp_12_5) + maxReduceMargin - diskWidth
                diskWidth = 0
            }
        }
        var scaleRatio = 1f
        // Any excess still left shrinks the square disc, down to no less than 60%. For example,
        // width 400 with 100 excess gives max(240, 300) = 300, a ratio of 0.75, and the ScaleGroup
        // is scaled to match.
        if (diskWidth > 0 && lp.width > 0) {
            MLog.i("PlayerDiskAutoFit", "shrink player disk: $diskWidth")
            val targetWidth = maxOf(
                (lp.width * 0.6).toInt(), // 最低仅允许60%大小，低于这个阈值就算了
                lp.width - diskWidth
            )
            scaleRatio = targetWidth * 1f / lp.width
            lp.width = targetWidth
            lp.height = targetWidth
        }

        diskBase.layoutParams = lp
        scaleGroup.setScale(scaleRatio)
    }

    private fun fitHeight() {
        // This path also checks the width, not the height.
        rootView.width.takeIf { it > 0 && !fitted } ?: return
        diskBase ?: return
        scaleGroup ?: return
        fitted = true

        val available = rootView.height -
                rootView.resources.getDimensionPixelSize(R.dimen.dp_74_5)
        val necessaryHeight =
            rootView.resources.getDimensionPixelSize(R.dimen.dp_150) +
                    rootView.resources.getDimensionPixelSize(R.dimen.dp_137_5)

        MLog.i(
            "PlayerDiskAutoFit",
            "available: $available, min necessaryHeight: $necessaryHeight, view: ${rootView.height}"
        )

        // For example, with diskBase at 300 px, dp_150 at 300 and toReduce at 60, the ratio is
        // max(0.6, 0.8) = 0.8. Scaling saves 60 px, so nothing moves.
        if (necessaryHeight > available) {
            val toReduce = necessaryHeight - available
            // 汇总所有包含的组件，等比缩小容器大小
            val scaleRatio = maxOf(
                0.6f, // 最低仅允许60%大小，低于这个阈值就算了
                (rootView.resources.getDimensionPixelSize(R.dimen.dp_150) - toReduce) * 1f / diskBase.height
            )
            val toDeduceOnScale = diskBase.height * (1f - scaleRatio)
            scaleGroup.setScale(scaleRatio)

            // Height that scaling could not recover is taken off the top margin, which never goes
            // below 0.
            val toAdjust = toReduce - toDeduceOnScale.toInt()
            MLog.i("PlayerDiskAutoFit", "scaleRatio: $scaleRatio, consumeHeight: $toDeduceOnScale, rest: $toAdjust")

            // 剩下的往上缩移
            if (toAdjust > 0) {
                val lp = diskBase.layoutParams as? ViewGroup.MarginLayoutParams
                lp?.apply {
                    topMargin = maxOf(0, topMargin - toAdjust)
                    diskBase.layoutParams = this
                }
            }

        }
    }

    private fun autoFitForResolution() {
        // 1：按高度适配，3：按宽度适配，其他不处理
        when (UIResolutionHandle.getResolutionType()) {
            1 -> {
                fitHeight()
            }
            3 -> {
                fitWidth()
            }
        }
    }

    private companion object

}
