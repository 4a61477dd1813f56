/*
 * Builds a section title row: a text title with two square icons anchored to its end, a play
 * action and a right arrow. The views are created as property initialisers, added in init and
 * placed once by a ConstraintSet pass. While attached, the row listens for skin changes. On each
 * change it re-applies the title's text size and colour and the arrow drawable, and asks an
 * optional PlayStateRefreshManager to refresh. That manager is assigned from outside and is used
 * only on attach and on skin changes.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.home.recommend.components.PlayStateRefreshManager
import com.lordaren.qqmusiccar.appcompat.content.SkinCompatVectorResources
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

class PersonalTitleCardView : ConstraintLayout, SkinObserver {

    val titleView =
        FontCompatTextView(context).also {
            it.id = generateViewId()
            it.setTextSizeAndWeight(TextSizeAndWeight.titleMPlus36M)
            // The colour is read here and again in updateSkin, so the first draw already uses the
            // current skin.
            it.setTextColor(SkinCompatResources.getColor(R.color.c1))
        }

    val playActionView =
        AppCompatImageView(context).also {
            it.id = generateViewId()
        }

    val arrowRightView =
        AppCompatImageView(context).also {
            it.id = generateViewId()
            it.setImageDrawable(
                SkinCompatVectorResources.getDrawable(
                    context,
                    R.drawable.skin_icon_right_arrow
                )
            )
        }

    /**
     * While this is null the refresh calls are skipped. If it is set after attach, no refresh
     * happens until the next attach or skin change.
     */
    var playStateRefreshManager: PlayStateRefreshManager? = null

    init {
        addView(titleView)
        addView(playActionView)
        addView(arrowRightView)
        // The children must be added first, because clone in applyConstraints copies only the
        // views already present.
        applyConstraints()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    )

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.apply {
            // titleView
            constrainWidth(titleView.id, ConstraintSet.WRAP_CONTENT)
            constrainHeight(titleView.id, ConstraintSet.WRAP_CONTENT)

            connect(titleView.id, TOP, PARENT_ID, TOP)
            connect(titleView.id, START, PARENT_ID, START)
            connect(titleView.id, BOTTOM, PARENT_ID, BOTTOM, 5.dpToPxInt())

            // playActionView
            constrainWidth(playActionView.id, 0)
            constrainHeight(playActionView.id, 0)
            // Match-constraint width and height with a 1:1 ratio make the icon square, with its
            // side equal to the space between its top and bottom anchors. At 2x density, a
            // 48px-tall title gives 48 - 2×2 = 44px.
            setDimensionRatio(playActionView.id, "1:1")
            connect(playActionView.id, START, titleView.id, END, 7.dpToPxInt())
            connect(playActionView.id, TOP, titleView.id, TOP, 1.dpToPxInt())
            connect(playActionView.id, BOTTOM, titleView.id, BOTTOM, 1.dpToPxInt())

            // arrowRightView
            constrainWidth(arrowRightView.id, 0)
            constrainHeight(arrowRightView.id, 0)
            setDimensionRatio(arrowRightView.id, "1:1")
            // Both icons anchor their start to the title's end, at 7dp and 3dp, and not to each
            // other.
            connect(arrowRightView.id, START, titleView.id, END, 3.dpToPxInt())
            connect(arrowRightView.id, TOP, titleView.id, TOP)
            // With no inset the arrow is as tall as the title, so it is slightly larger than the
            // play icon.
            connect(arrowRightView.id, BOTTOM, titleView.id, BOTTOM)
        }
        constraintSet.applyTo(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SkinCompatManager.getInstance().addObserver(this)
        updateSkin(null, null)
        // This refreshes the play action through the manager, if one is set, each time the row is
        // attached.
        playStateRefreshManager?.refreshView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinCompatManager.getInstance().removeObserver(this)
    }

    override fun updateSkin(observable: SkinObservable?, data: Any?) {
        // All four updates are handed to AppScope.launchUI as one block instead of running
        // directly in this callback.
        AppScope.launchUI {
            titleView.adjustTextSize()
            titleView.setTextColor(SkinCompatResources.getColor(R.color.c1))
            arrowRightView.setImageDrawable(
                SkinCompatVectorResources.getDrawable(
                    context,
                    R.drawable.skin_icon_right_arrow
                )
            )
            playStateRefreshManager?.refreshView(1)
        }
    }
}
