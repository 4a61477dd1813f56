/*
 * Arranges the child views of a PersonalRecommendCardComponent with ConstraintLayout's
 * ConstraintSet, choosing one of three arrangements by screen type and text size. updateLayout is
 * the entry point. It first puts every child view into the component. On screens where
 * UIResolutionHandle.isWideLand() is true it applies the compact arrangement at once. Otherwise it
 * posts a 50 ms delayed task that measures glyph heights and picks either the full arrangement or
 * the title-only one. Each layout method removes the views it doesn't use, clones the current
 * constraints, rewrites some of them and applies the result. The only shared state is the one
 * pending delayed task.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components

import android.graphics.Rect

import androidx.constraintlayout.widget.ConstraintSet

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.floatwindow.addViewToGroup
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig

class PersonalRecommendCardComponentLogic {
    /**
     * Holds the last posted deferred relayout so that a repeated updateLayout call can cancel it;
     * at most one deferred pass stays queued through this field.
     */
    private var pendingRunnable: Runnable? = null

    fun updateLayout(component: PersonalRecommendCardComponent) {
        // Every method here opens with this guard: when the given bit of SwordSwitches.switches1
        // is set and SwordProxy reports the call as supported, the method returns without doing
        // its own work.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1181].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(component, this, 9454).isSupported) {
            return
        }
        // Runs before either branch, so all seven views are in place before a layout method
        // removes the ones it doesn't use.
        setViewsFloating(component)
        if (isLargeScreen()) {
            applyCompactLayout(component)
        } else {
            // Text sizes are measured after the views settle, so the layout choice is deferred
            pendingRunnable?.let { component.removeCallbacks(it) }
            component.postDelayed(Runnable { relayoutDeferred(this, component) }.also { pendingRunnable = it }, 50)
        }
    }

    /**
     * ConstraintSet integers follow the library constants: side 3 is TOP, 4 BOTTOM, 6 START and 7
     * END; target 0 is PARENT_ID; size 0 is MATCH_CONSTRAINT and -2 is WRAP_CONTENT.
     */
    private fun applyCompactLayout(component: PersonalRecommendCardComponent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1182].toInt() and 1) > 0 && SwordProxy.proxyOneArg(component, this, 9457).isSupported) {
            return
        }
        // In this arrangement the cover itself fills the card, so the background view is dropped.
        component.removeView(component.bg)
        ConstraintSet().apply {
            clone(component)

            val coverViewId = component.coverView.id
            constrainHeight(coverViewId, 0)
            constrainWidth(coverViewId, 0)
            connect(coverViewId, 3, 0, 3)
            connect(coverViewId, 4, 0, 4)
            connect(coverViewId, 6, 0, 6)
            // The cover spans the whole parent, less a 7 dp end margin; the full and title-only
            // layouts give bg the same margin.
            connect(coverViewId, 7, 0, 7, 7.dpToPx())

            val playActionViewId = component.playActionView.id
            constrainHeight(playActionViewId, 0)
            constrainWidth(playActionViewId, 0)
            setDimensionRatio(playActionViewId, "1:1")
            // The play button is square, with its width set to 14.7% of the parent width, and sits
            // 6 dp inside the cover's bottom-end corner.
            constrainPercentWidth(playActionViewId, 0.147f)
            connect(playActionViewId, 7, component.coverView.id, 7, 6.dpToPx())
            connect(playActionViewId, 4, component.coverView.id, 4, 6.dpToPx())

            val maskBgId = component.maskBg.id
            constrainHeight(maskBgId, 0)
            constrainWidth(maskBgId, 0)
            // The mask has a MATCH_CONSTRAINT width running from the parent start to the cover
            // end, and its height is half that width; it is pinned to the bottom.
            setDimensionRatio(maskBgId, "2:1")
            connect(maskBgId, 6, 0, 6)
            connect(maskBgId, 4, 0, 4)
            connect(maskBgId, 7, component.coverView.id, 7)

            val titleViewId = component.titleView.id
            setHorizontalBias(titleViewId, 0f)
            constrainedWidth(titleViewId, true)
            constrainedHeight(titleViewId, true)
            constrainWidth(titleViewId, -2)
            constrainHeight(titleViewId, -2)
            connect(titleViewId, 7, component.playActionView.id, 6, 5.dpToPx())
            connect(titleViewId, 6, 0, 6, 6.dpToPx())
            // The title's bottom sits 11 dp above the subtitle's bottom, which stacks the title
            // over the subtitle.
            connect(titleViewId, 4, component.subTitleView.id, 4, 11.dpToPx())

            val subTitleViewId = component.subTitleView.id
            constrainWidth(subTitleViewId, -2)
            constrainHeight(subTitleViewId, -2)
            constrainedWidth(subTitleViewId, true)
            constrainedHeight(subTitleViewId, true)
            setHorizontalBias(subTitleViewId, 0f)
            // A vertical bias of 1 pushes the subtitle to the bottom of the space between the
            // title and the cover bottom, and a horizontal bias of 0 left-aligns it while its end
            // stops 5 dp before the play button.
            setVerticalBias(subTitleViewId, 1f)
            connect(subTitleViewId, 6, component.coverView.id, 6, 6.dpToPx())
            connect(subTitleViewId, 3, component.titleView.id, 4)
            connect(subTitleViewId, 4, component.coverView.id, 4, 6.dpToPx())
            connect(subTitleViewId, 7, component.playActionView.id, 6, 5.dpToPx())
            applyTo(component)
        }
    }

    /**
     * Lays out the card with a background panel, a cover offset from the top-start corner, and
     * title plus subtitle. Where the title and subtitle go depends on isNormalWidthScreen.
     */
    private fun applyFullLayout(component: PersonalRecommendCardComponent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1182].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(component, this, 9459).isSupported) {
            return
        }
        val constraintSet = ConstraintSet()
        // On the narrower screen types the cover is removed, and the text is laid against bg
        // instead; the mask is never used here.
        if (!isNormalWidthScreen()) component.removeView(component.coverView)
        component.removeView(component.maskBg)
        // clone copies whatever constraints the views carry now, including those left by an
        // earlier pass, which is why title and subtitle are cleared below before they are rebuilt.
        constraintSet.clone(component)

        val bgId = component.bg.id
        constraintSet.constrainHeight(bgId, 0)
        constraintSet.constrainWidth(bgId, 0)
        constraintSet.connect(bgId, 3, 0, 3)
        constraintSet.connect(bgId, 4, 0, 4)
        constraintSet.connect(bgId, 6, 0, 6)
        constraintSet.connect(bgId, 7, 0, 7, 7.dpToPx())

        val spaceId = component.spacer.id
        constraintSet.constrainHeight(spaceId, 0)
        constraintSet.constrainWidth(spaceId, 0)
        constraintSet.setDimensionRatio(spaceId, "1:1")
        // The spacer is a square whose side is 15% of the parent height. Tying the cover's top to
        // the spacer's bottom and its start to the spacer's end offsets the cover by that amount
        // in both directions.
        constraintSet.constrainPercentHeight(spaceId, 0.15f)
        constraintSet.connect(spaceId, 3, 0, 3)
        constraintSet.connect(spaceId, 6, 0, 6)

        val imageViewId = component.coverView.id
        constraintSet.constrainHeight(imageViewId, 0)
        constraintSet.constrainWidth(imageViewId, 0)
        constraintSet.setDimensionRatio(imageViewId, "1:1")
        // The cover is square, 70% of the parent height, so with the spacer it fills 85% of the
        // height from the top.
        constraintSet.constrainPercentHeight(imageViewId, 0.7f)
        constraintSet.connect(imageViewId, 3, component.spacer.id, 4)
        constraintSet.connect(imageViewId, 6, component.spacer.id, 7)

        if (isNormalWidthScreen()) {
            val titleViewId = component.titleView.id
            constraintSet.clear(component.titleView.id)
            constraintSet.constrainHeight(titleViewId, -2)
            constraintSet.constrainWidth(titleViewId, 0)
            // The title is capped at 45% of the parent width, starts 4 dp after the cover, and
            // sits 3 dp below the cover top; the subtitle's bottom sits 3 dp above the cover
            // bottom.
            constraintSet.constrainPercentWidth(titleViewId, 0.45f)
            constraintSet.constrainedWidth(titleViewId, true)
            constraintSet.connect(titleViewId, 3, component.coverView.id, 3, 3.dpToPx())
            constraintSet.connect(titleViewId, 6, component.coverView.id, 7, 4.dpToPx())

            val subTitleViewId = component.subTitleView.id
            constraintSet.clear(component.subTitleView.id)
            constraintSet.constrainHeight(subTitleViewId, -2)
            constraintSet.constrainWidth(subTitleViewId, -2)
            constraintSet.constrainedWidth(subTitleViewId, true)
            constraintSet.setHorizontalBias(subTitleViewId, 0f)
            constraintSet.connect(subTitleViewId, 4, component.coverView.id, 4, 3.dpToPx())
            constraintSet.connect(subTitleViewId, 6, component.coverView.id, 7, 4.dpToPx())
            constraintSet.connect(subTitleViewId, 7, component.playActionView.id, 6, 4.dpToPx())
        } else {
            // Without a cover, the title spans the width of bg with 4 dp insets at the top, and
            // the subtitle sits at the bottom of bg and ends before the play button.
            val titleViewId = component.titleView.id
            constraintSet.clear(component.titleView.id)
            constraintSet.constrainHeight(titleViewId, -2)
            constraintSet.constrainWidth(titleViewId, 0)
            constraintSet.constrainedWidth(titleViewId, true)
            constraintSet.setHorizontalBias(titleViewId, 0f)
            constraintSet.connect(titleViewId, 3, component.bg.id, 3, 4.dpToPx())
            constraintSet.connect(titleViewId, 6, component.bg.id, 6, 4.dpToPx())
            constraintSet.connect(titleViewId, 7, component.bg.id, 7, 4.dpToPx())

            val subTitleViewId = component.subTitleView.id
            constraintSet.clear(component.subTitleView.id)
            constraintSet.constrainHeight(subTitleViewId, -2)
            constraintSet.constrainWidth(subTitleViewId, 0)
            constraintSet.setHorizontalBias(subTitleViewId, 0f)
            constraintSet.constrainedWidth(subTitleViewId, true)
            constraintSet.connect(subTitleViewId, 4, component.bg.id, 4, 4.dpToPx())
            constraintSet.connect(subTitleViewId, 7, component.playActionView.id, 6, 4.dpToPx())
            constraintSet.connect(subTitleViewId, 6, component.bg.id, 6, 4.dpToPx())
        }

        val playActionViewId = component.playActionView.id
        constraintSet.constrainHeight(playActionViewId, 0)
        constraintSet.constrainWidth(playActionViewId, 0)
        // The play button is 30% of the parent height with a 666:782 width-to-height ratio. It is
        // centred vertically on the subtitle and kept 6 dp from the end of bg.
        constraintSet.setDimensionRatio(playActionViewId, "666:782")
        constraintSet.constrainPercentHeight(playActionViewId, 0.3f)
        constraintSet.setVerticalBias(playActionViewId, 1f)
        constraintSet.setHorizontalBias(playActionViewId, 1f)
        constraintSet.connect(playActionViewId, 3, component.subTitleView.id, 3)
        constraintSet.connect(playActionViewId, 4, component.subTitleView.id, 4)
        constraintSet.connect(playActionViewId, 7, component.bg.id, 7, 6.dpToPx())
        constraintSet.applyTo(component)
    }

    /**
     * The title-only arrangement drops the subtitle and the mask. The title is centred vertically
     * beside the cover, and the play button is centred over the cover on all four sides.
     */
    private fun applyNoSubtitleLayout(component: PersonalRecommendCardComponent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1182].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(component, this, 9458).isSupported) {
            return
        }
        val constraintSet = ConstraintSet()
        component.removeView(component.subTitleView)
        component.removeView(component.maskBg)
        constraintSet.clone(component)

        val bgId = component.bg.id
        // Clears whatever the cloned state holds for the subtitle, whose view was just removed.
        constraintSet.clear(component.subTitleView.id)
        constraintSet.constrainHeight(bgId, 0)
        constraintSet.constrainWidth(bgId, 0)
        constraintSet.connect(bgId, 3, 0, 3)
        constraintSet.connect(bgId, 4, 0, 4)
        constraintSet.connect(bgId, 6, 0, 6)
        constraintSet.connect(bgId, 7, 0, 7, 7.dpToPx())

        val spaceId = component.spacer.id
        constraintSet.clear(component.subTitleView.id)
        constraintSet.constrainHeight(spaceId, 0)
        constraintSet.constrainWidth(spaceId, 0)
        constraintSet.setDimensionRatio(spaceId, "1:1")
        constraintSet.constrainPercentHeight(spaceId, 0.15f)
        constraintSet.connect(spaceId, 3, 0, 3)
        constraintSet.connect(spaceId, 6, 0, 6)

        val imageViewId = component.coverView.id
        constraintSet.clear(component.subTitleView.id)
        constraintSet.constrainHeight(imageViewId, 0)
        constraintSet.constrainWidth(imageViewId, 0)
        constraintSet.setDimensionRatio(imageViewId, "1:1")
        constraintSet.constrainPercentHeight(imageViewId, 0.7f)
        constraintSet.connect(imageViewId, 3, component.spacer.id, 4)
        constraintSet.connect(imageViewId, 6, component.spacer.id, 7)

        val titleViewId = component.titleView.id
        constraintSet.clear(component.subTitleView.id)
        constraintSet.constrainHeight(titleViewId, -2)
        constraintSet.constrainWidth(titleViewId, 0)
        constraintSet.constrainPercentWidth(titleViewId, 0.45f)
        constraintSet.constrainedWidth(titleViewId, true)
        // Tying both the top and the bottom to the cover centres the title vertically beside it.
        constraintSet.connect(titleViewId, 3, component.coverView.id, 3)
        constraintSet.connect(titleViewId, 6, component.coverView.id, 7, 4.dpToPx())
        constraintSet.connect(titleViewId, 4, component.coverView.id, 4)

        val playActionViewId = component.playActionView.id
        constraintSet.clear(component.subTitleView.id)
        constraintSet.constrainHeight(playActionViewId, 0)
        constraintSet.constrainWidth(playActionViewId, 0)
        constraintSet.setDimensionRatio(playActionViewId, "666:782")
        constraintSet.constrainPercentHeight(playActionViewId, 0.3f)
        constraintSet.connect(playActionViewId, 3, component.coverView.id, 3)
        constraintSet.connect(playActionViewId, 4, component.coverView.id, 4)
        constraintSet.connect(playActionViewId, 7, component.coverView.id, 7)
        constraintSet.connect(playActionViewId, 6, component.coverView.id, 6)
        constraintSet.applyTo(component)
    }

    // Uses the title-only layout when title and subtitle don't fit into the card height
    private fun selectLayoutByTextHeight(component: PersonalRecommendCardComponent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1181].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(component, this, 9456).isSupported) {
            return
        }
        val titlePaint = component.titleView.paint
        val subTitlePaint = component.subTitleView.paint
        // getTextBounds gives the tight bounds of the glyph, so this height is smaller than the
        // full line height that TextView uses.
        val titleHeight = Rect().apply { titlePaint.getTextBounds("国", 0, 1, this) }.height().toFloat()
        val subTitleHeight = Rect().apply { subTitlePaint.getTextBounds("国", 0, 1, this) }.height().toFloat()

        // The compact branch starts from the content width, and the other from the screen width
        // less 145 dp. Both subtract 8 dp, split into three columns, scale by 75/204 and drop the
        // 7 dp end margin.
        val width = if (UIResolutionHandle.isCompactLayout()) {
            (QQMusicUIConfig.getContentWidth() - 15.dpToPx() - 8.dpToPx()) / 3f / 204f * 75f
        } else {
            (QQMusicUIConfig.getScreenWidth() - 145.dpToPx() - 8.dpToPx()) / 3f / 204f * 75f
        } - 7.dpToPx()

        // On normal-width screens the text sits beside a cover that is 70% of that height, with 3
        // dp margins; otherwise it sits inside the full height, with 4 dp margins.
        val remainingHeight = if (isNormalWidthScreen()) {
            width * 0.7f - titleHeight - subTitleHeight - 3.dpToPx() * 2
        } else {
            width - titleHeight - subTitleHeight - 4.dpToPx() * 2
        }

        // Both sides are truncated to Int before the comparison, so fractional pixels never decide
        // the case.
        if (remainingHeight.toInt() < ((width * 0.06f) + 1).toInt()) {
            applyNoSubtitleLayout(component)
        } else {
            applyFullLayout(component)
        }
    }

    private fun isNormalWidthScreen(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1182].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 9460)
            if (result.isSupported) return (result.result as Boolean)
        }
        val screenType = UIResolutionHandle.getResolutionType()
        // Any resolution type other than 5 or 6 counts as normal width.
        return screenType != 6 && screenType != 5
    }

    private fun isLargeScreen(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1182].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 9461)
            if (result.isSupported) return (result.result as Boolean)
        }
        // A true result here sends updateLayout down the immediate compact-layout path.
        return UIResolutionHandle.isWideLand()
    }

    private fun relayoutDeferred(logic: PersonalRecommendCardComponentLogic, component: PersonalRecommendCardComponent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1182].toInt() shr 5 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(logic, component), null, 9462).isSupported) {
            return
        }
        // Runs on the main thread when the posted runnable fires, after the views have had 50 ms
        // to settle.
        logic.selectLayoutByTextHeight(component)
    }

    private fun setViewsFloating(component: PersonalRecommendCardComponent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1181].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(component, this, 9455).isSupported) {
            return
        }
        // Covers all seven child views that the three layout methods refer to, including the ones
        // they remove.
        component.addViewToGroup(component.bg)
        component.addViewToGroup(component.coverView)
        component.addViewToGroup(component.spacer)
        component.addViewToGroup(component.maskBg)
        component.addViewToGroup(component.playActionView)
        component.addViewToGroup(component.titleView)
        component.addViewToGroup(component.subTitleView)
    }
}
