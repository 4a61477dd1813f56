package com.tencent.qqmusiccar.v3.home.recommend.components

import android.graphics.Rect

import androidx.constraintlayout.widget.ConstraintSet

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.floatwindow.attachChild
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig

class PersonalRecommendCardComponentLogic {
    private var pendingRunnable: Runnable? = null

    fun updateLayout(component: PersonalRecommendCardComponent) {
        val switches1 = SwordSwitches.switches1
        // If this switch bit is set and the proxy reports the call as supported, the method
        // returns without touching the layout. Every method in this class opens with the same
        // pattern, each with its own bit and id.
        if (switches1 != null && (switches1[1181].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(component, this, 9454).isSupported) {
            return
        }
        // The children are reattached before any layout is chosen. The layouts below remove views,
        // and this step brings removed views back on the next update.
        setViewsFloating(component)
        if (isLargeScreen()) {
            applyCompactLayout(component)
        } else {
            // Text sizes are measured after the views settle, so the layout choice is deferred
            pendingRunnable?.let { component.removeCallbacks(it) }
            // The previous pending runnable is removed first, so repeated calls within 50 ms
            // result in only one relayout. The card is laid out by the last call.
            component.postDelayed(Runnable { relayoutDeferred(this, component) }.also { pendingRunnable = it }, 50)
        }
    }

    private fun applyCompactLayout(component: PersonalRecommendCardComponent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1182].toInt() and 1) > 0 && SwordProxy.proxyOneArg(component, this, 9457).isSupported) {
            return
        }
        // The compact layout has no background view. Only the cover, the mask, the play action and
        // the two text views are positioned.
        component.removeView(component.getBg())
        ConstraintSet().apply {
            q(component)

            val coverViewId = component.getCoverView().id
            w(coverViewId, 0)
            z(coverViewId, 0)
            t(coverViewId, 3, 0, 3)
            t(coverViewId, 4, 0, 4)
            t(coverViewId, 6, 0, 6)
            u(coverViewId, 7, 0, 7, 7.dpToPx())

            val playActionViewId = component.getPlayActionView().id
            w(playActionViewId, 0)
            z(playActionViewId, 0)
            b0(playActionViewId, "1:1")
            y(playActionViewId, 0.147f)
            u(playActionViewId, 7, component.getCoverView().id, 7, 6.dpToPx())
            u(playActionViewId, 4, component.getCoverView().id, 4, 6.dpToPx())

            val maskBgId = component.getMaskBg().id
            w(maskBgId, 0)
            z(maskBgId, 0)
            b0(maskBgId, "2:1")
            t(maskBgId, 6, 0, 6)
            t(maskBgId, 4, 0, 4)
            t(maskBgId, 7, component.getCoverView().id, 7)

            val titleViewId = component.getTitleView().id
            e0(titleViewId, 0f)
            B(titleViewId, true)
            A(titleViewId, true)
            z(titleViewId, -2)
            w(titleViewId, -2)
            u(titleViewId, 7, component.getPlayActionView().id, 6, 5.dpToPx())
            u(titleViewId, 6, 0, 6, 6.dpToPx())
            u(titleViewId, 4, component.getSubTitleView().id, 4, 11.dpToPx())

            val subTitleViewId = component.getSubTitleView().id
            z(subTitleViewId, -2)
            w(subTitleViewId, -2)
            B(subTitleViewId, true)
            A(subTitleViewId, true)
            e0(subTitleViewId, 0f)
            i0(subTitleViewId, 1f)
            u(subTitleViewId, 6, component.getCoverView().id, 6, 6.dpToPx())
            t(subTitleViewId, 3, component.getTitleView().id, 4)
            u(subTitleViewId, 4, component.getCoverView().id, 4, 6.dpToPx())
            u(subTitleViewId, 7, component.getPlayActionView().id, 6, 5.dpToPx())
            i(component)
        }
    }

    private fun applyFullLayout(component: PersonalRecommendCardComponent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1182].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(component, this, 9459).isSupported) {
            return
        }
        val constraintSet = ConstraintSet()
        // The cover view is kept only on normal-width screens. On screen types 5 and 6 the text is
        // positioned against the background instead.
        if (!isNormalWidthScreen()) component.removeView(component.getCoverView())
        // The mask background is used only by the compact layout, so it is removed here.
        component.removeView(component.getMaskBg())
        constraintSet.q(component)

        val bgId = component.getBg().id
        constraintSet.w(bgId, 0)
        constraintSet.z(bgId, 0)
        constraintSet.t(bgId, 3, 0, 3)
        constraintSet.t(bgId, 4, 0, 4)
        constraintSet.t(bgId, 6, 0, 6)
        constraintSet.u(bgId, 7, 0, 7, 7.dpToPx())

        val spaceId = component.getSpace().id
        constraintSet.w(spaceId, 0)
        constraintSet.z(spaceId, 0)
        constraintSet.b0(spaceId, "1:1")
        constraintSet.x(spaceId, 0.15f)
        constraintSet.t(spaceId, 3, 0, 3)
        constraintSet.t(spaceId, 6, 0, 6)

        val imageViewId = component.getCoverView().id
        constraintSet.w(imageViewId, 0)
        constraintSet.z(imageViewId, 0)
        constraintSet.b0(imageViewId, "1:1")
        constraintSet.x(imageViewId, 0.7f)
        constraintSet.t(imageViewId, 3, component.getSpace().id, 4)
        constraintSet.t(imageViewId, 6, component.getSpace().id, 7)

        if (isNormalWidthScreen()) {
            val titleViewId = component.getTitleView().id
            constraintSet.n(component.getTitleView().id)
            constraintSet.w(titleViewId, -2)
            constraintSet.z(titleViewId, 0)
            constraintSet.y(titleViewId, 0.45f)
            constraintSet.B(titleViewId, true)
            constraintSet.u(titleViewId, 3, component.getCoverView().id, 3, 3.dpToPx())
            constraintSet.u(titleViewId, 6, component.getCoverView().id, 7, 4.dpToPx())

            val subTitleViewId = component.getSubTitleView().id
            constraintSet.n(component.getSubTitleView().id)
            constraintSet.w(subTitleViewId, -2)
            constraintSet.z(subTitleViewId, -2)
            constraintSet.B(subTitleViewId, true)
            constraintSet.e0(subTitleViewId, 0f)
            constraintSet.u(subTitleViewId, 4, component.getCoverView().id, 4, 3.dpToPx())
            constraintSet.u(subTitleViewId, 6, component.getCoverView().id, 7, 4.dpToPx())
            constraintSet.u(subTitleViewId, 7, component.getPlayActionView().id, 6, 4.dpToPx())
        } else {
            val titleViewId = component.getTitleView().id
            constraintSet.n(component.getTitleView().id)
            constraintSet.w(titleViewId, -2)
            constraintSet.z(titleViewId, 0)
            constraintSet.B(titleViewId, true)
            constraintSet.e0(titleViewId, 0f)
            constraintSet.u(titleViewId, 3, component.getBg().id, 3, 4.dpToPx())
            constraintSet.u(titleViewId, 6, component.getBg().id, 6, 4.dpToPx())
            constraintSet.u(titleViewId, 7, component.getBg().id, 7, 4.dpToPx())

            val subTitleViewId = component.getSubTitleView().id
            constraintSet.n(component.getSubTitleView().id)
            constraintSet.w(subTitleViewId, -2)
            constraintSet.z(subTitleViewId, 0)
            constraintSet.e0(subTitleViewId, 0f)
            constraintSet.B(subTitleViewId, true)
            constraintSet.u(subTitleViewId, 4, component.getBg().id, 4, 4.dpToPx())
            constraintSet.u(subTitleViewId, 7, component.getPlayActionView().id, 6, 4.dpToPx())
            constraintSet.u(subTitleViewId, 6, component.getBg().id, 6, 4.dpToPx())
        }

        val playActionViewId = component.getPlayActionView().id
        constraintSet.w(playActionViewId, 0)
        constraintSet.z(playActionViewId, 0)
        constraintSet.b0(playActionViewId, "666:782")
        constraintSet.x(playActionViewId, 0.3f)
        constraintSet.i0(playActionViewId, 1f)
        constraintSet.e0(playActionViewId, 1f)
        constraintSet.t(playActionViewId, 3, component.getSubTitleView().id, 3)
        constraintSet.t(playActionViewId, 4, component.getSubTitleView().id, 4)
        constraintSet.u(playActionViewId, 7, component.getBg().id, 7, 6.dpToPx())
        constraintSet.i(component)
    }

    private fun applyNoSubtitleLayout(component: PersonalRecommendCardComponent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1182].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(component, this, 9458).isSupported) {
            return
        }
        val constraintSet = ConstraintSet()
        // Title-only layout: the subtitle and the mask are removed. The title is then centred
        // between the top and bottom of the cover.
        component.removeView(component.getSubTitleView())
        component.removeView(component.getMaskBg())
        constraintSet.q(component)

        val bgId = component.getBg().id
        // The subtitle was removed above, yet its id is still passed here and before each
        // following block.
        constraintSet.n(component.getSubTitleView().id)
        constraintSet.w(bgId, 0)
        constraintSet.z(bgId, 0)
        constraintSet.t(bgId, 3, 0, 3)
        constraintSet.t(bgId, 4, 0, 4)
        constraintSet.t(bgId, 6, 0, 6)
        constraintSet.u(bgId, 7, 0, 7, 7.dpToPx())

        val spaceId = component.getSpace().id
        constraintSet.n(component.getSubTitleView().id)
        constraintSet.w(spaceId, 0)
        constraintSet.z(spaceId, 0)
        constraintSet.b0(spaceId, "1:1")
        constraintSet.x(spaceId, 0.15f)
        constraintSet.t(spaceId, 3, 0, 3)
        constraintSet.t(spaceId, 6, 0, 6)

        val imageViewId = component.getCoverView().id
        constraintSet.n(component.getSubTitleView().id)
        constraintSet.w(imageViewId, 0)
        constraintSet.z(imageViewId, 0)
        constraintSet.b0(imageViewId, "1:1")
        constraintSet.x(imageViewId, 0.7f)
        constraintSet.t(imageViewId, 3, component.getSpace().id, 4)
        constraintSet.t(imageViewId, 6, component.getSpace().id, 7)

        val titleViewId = component.getTitleView().id
        constraintSet.n(component.getSubTitleView().id)
        constraintSet.w(titleViewId, -2)
        constraintSet.z(titleViewId, 0)
        constraintSet.y(titleViewId, 0.45f)
        constraintSet.B(titleViewId, true)
        constraintSet.t(titleViewId, 3, component.getCoverView().id, 3)
        constraintSet.u(titleViewId, 6, component.getCoverView().id, 7, 4.dpToPx())
        constraintSet.t(titleViewId, 4, component.getCoverView().id, 4)

        val playActionViewId = component.getPlayActionView().id
        constraintSet.n(component.getSubTitleView().id)
        constraintSet.w(playActionViewId, 0)
        constraintSet.z(playActionViewId, 0)
        constraintSet.b0(playActionViewId, "666:782")
        constraintSet.x(playActionViewId, 0.3f)
        constraintSet.t(playActionViewId, 3, component.getCoverView().id, 3)
        constraintSet.t(playActionViewId, 4, component.getCoverView().id, 4)
        // Here the play action is constrained to all four sides of the cover, whereas in the full
        // layout it sits beside the subtitle.
        constraintSet.t(playActionViewId, 7, component.getCoverView().id, 7)
        constraintSet.t(playActionViewId, 6, component.getCoverView().id, 6)
        constraintSet.i(component)
    }

    // Uses the title-only layout when title and subtitle don't fit into the card height
    private fun selectLayoutByTextHeight(component: PersonalRecommendCardComponent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1181].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(component, this, 9456).isSupported) {
            return
        }
        val titlePaint = component.getTitleView().paint
        val subTitlePaint = component.getSubTitleView().paint
        // A single glyph gives the height of one text line in each paint. The result depends only
        // on the current text size, not on the text the views hold.
        val titleHeight = Rect().apply { titlePaint.getTextBounds("国", 0, 1, this) }.height().toFloat()
        val subTitleHeight = Rect().apply { subTitlePaint.getTextBounds("国", 0, 1, this) }.height().toFloat()

        // Each of three cards gets a third of the usable screen width, scaled by 75/204, and 7dp
        // is then subtracted. For example, if 1224 px remain after the 15dp or 145dp inset and the
        // 8dp gap, each third is 408 px, 408 / 204 * 75 = 150 px, and 7dp is then taken off.
        val width = if (UIResolutionHandle.isCompactScreen()) {
            (QQMusicUIConfig.getCompactScreenWidth() - 15.dpToPx() - 8.dpToPx()) / 3f / 204f * 75f
        } else {
            (QQMusicUIConfig.getScreenWidth() - 145.dpToPx() - 8.dpToPx()) / 3f / 204f * 75f
        } - 7.dpToPx()

        val remainingHeight = if (isNormalWidthScreen()) {
            // On normal-width screens the cover fills 70% of the width, and the title and subtitle
            // margins are 3dp each. The other branch uses the full width with 4dp margins,
            // matching the two branches of applyFullLayout.
            width * 0.7f - titleHeight - subTitleHeight - 3.dpToPx() * 2
        } else {
            width - titleHeight - subTitleHeight - 4.dpToPx() * 2
        }

        // Both sides are truncated to Int before comparing. The subtitle is dropped unless at
        // least 6% of the width plus one pixel remains. For a width of 150 px the threshold is (9
        // + 1) = 10 px, so 9.9 px remaining still selects the title-only layout.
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
        val screenType = UIResolutionHandle.getScreenType()
        // Screen types 5 and 6 count as narrow. Every other value, including unknown ones, is
        // treated as normal width.
        return screenType != 6 && screenType != 5
    }

    private fun isLargeScreen(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1182].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 9461)
            if (result.isSupported) return (result.result as Boolean)
        }
        return UIResolutionHandle.isLargeScreenMode()
    }

    /**
     * Callers pass this class's own instance as logic. The proxy call receives both arguments and
     * has no separate receiver.
     */
    private fun relayoutDeferred(logic: PersonalRecommendCardComponentLogic, component: PersonalRecommendCardComponent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1182].toInt() shr 5 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(logic, component), null, 9462).isSupported) {
            return
        }
        logic.selectLayoutByTextHeight(component)
    }

    /**
     * The order of attachment follows the listed sequence from the background up to the subtitle.
     * Views added later may draw above the earlier ones.
     */
    private fun setViewsFloating(component: PersonalRecommendCardComponent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1181].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(component, this, 9455).isSupported) {
            return
        }
        component.attachChild(component.getBg())
        component.attachChild(component.getCoverView())
        component.attachChild(component.getSpace())
        component.attachChild(component.getMaskBg())
        component.attachChild(component.getPlayActionView())
        component.attachChild(component.getTitleView())
        component.attachChild(component.getSubTitleView())
    }
}
