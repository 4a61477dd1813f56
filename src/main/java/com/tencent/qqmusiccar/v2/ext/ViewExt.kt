/*
 * Extension functions give views press feedback, visibility shortcuts, padding for system bars and
 * guideline positions. Press feedback comes from two sources: a RippleDrawable set as the view
 * foreground, and a state list animator inflated from an XML resource. Every foreground assignment
 * is gated on API 23, so on older devices those calls only build the drawable. The padding and
 * guideline helpers read bar sizes from QQMusicUIConfig and the orientation from
 * UIResolutionHandle. Most setters return the receiver through apply so calls can be chained.
 */
package com.tencent.qqmusiccar.v2.ext

import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.ResourcesCompat

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.ui.PaddingRoundRectShape
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.viewmodel.UIViewModel
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.util.Util4Common

import kotlin.math.min

fun View.setRippleForeground(
    toColor: Int = ResourcesCompat.getColor(resources, android.R.color.darker_gray, null),
    radius: Int? = null
) = apply {
    // With neither mask nor content, the ripple is unbounded and can draw outside the view, so the
    // parent's clipChildren is turned off to keep it visible.
    val rd = RippleDrawable(ColorStateList.valueOf(toColor), null, null)
    val anchor = parent as? ViewGroup
    anchor?.clipChildren = false

    // View.foreground and RippleDrawable.radius both need API 23, so on older devices the radius
    // is ignored and nothing is shown.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (radius != null) rd.radius = radius
        foreground = rd
    }
}

fun View.setPressDimEffect(
    toColor: Int = ResourcesCompat.getColor(resources, android.R.color.darker_gray, null),
    enterAlpha: Float = 0.15f
) = apply {
    // The alpha factor passed here is the caller's enterAlpha.
    val color = Util4Common.colorWithAlphaFactor(enterAlpha.toDouble(), toColor)
    // The ripple takes the default radius, and the icon scale animator is added on top of the
    // dimmed ripple.
    setRippleForeground(color).setIconScaleEffect()
}

fun getDefaultCornerRadius(): Int {
    // With translucent bars, the corner radius follows the status bar height so the content clears
    // it; otherwise it is a fixed 10dp.
    return if (FeatureUtils.isTranslucentBars) {
        QQMusicUIConfig.getStatusBarHeight()
    } else {
        10.dp.toInt()
    }
}

/**
 * The colour stays the default darker gray; only the ripple radius is set.
 */
fun View.setRippleRadius(radius: Int) = apply {
    setRippleForeground(radius = radius)
}

//设置圆角矩形波纹
fun View.setRoundRectRipple(
    toColor: Int = ResourcesCompat.getColor(resources, android.R.color.darker_gray, null),
    radius: Int? = null
) = apply {
    // With no explicit radius the shorter side is used, so a 120x40 view gets r = 40. Before
    // layout, both sides are 0 and dp_8 is used instead.
    val r = radius ?: min(width, height).let {
        if (it > 0) it else DensityUtils.getDimenPixelSize(R.dimen.dp_8)
    }
    // A RoundRectShape takes eight values, one x and one y radius per corner, so every corner gets
    // the same r.
    val roundRectShape = RoundRectShape(FloatArray(8) { r * 1.0f }, null, null)
    val shapeDrawable = ShapeDrawable(roundRectShape)
    val maskDrawable = ResourcesCompat.getDrawable(resources, android.R.color.transparent, null)
    // The transparent mask limits the ripple to the view bounds, and the rounded shape drawable is
    // the content.
    val rd = RippleDrawable(ColorStateList.valueOf(toColor), maskDrawable, shapeDrawable)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        foreground = rd
    }
}

// 在View在touch down, touch cancel, touch up的时候分别需要有scaleEffect
fun View.setScaleEffect(scale: Float) = apply {
    // Only the fallback branch uses this, because resizing layout params needs a measured size.
    val hasSize = (this.height > 0) && (this.width > 0)
    when (this) {
        is TextView -> if (this.textSize > 0) {
            // Each call multiplies the current size, so 20px at 1.1 becomes 22px, and calling
            // again with 1/1.1 brings it back to 20px.
            this.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this.textSize * scale
            )
            return@apply
        }

        is ImageView -> {
            this.scaleX = scale
            this.scaleY = scale
            return@apply
        }

        else -> if (hasSize) {
            // Here the layout size itself changes instead of the draw scale, for example 100x40 at
            // 1.5 becomes 150x60.
            val h = this.height * scale
            val w = this.width * scale
            this.layoutParams = this.layoutParams?.apply {
                this.height = h.toInt()
                this.width = w.toInt()
            }
            return@apply
        }
    }
    // getResourceName throws when the view has no resource id, so the raw id is logged instead.
    val name = runCatching { this.resources.getResourceName(this.id) }.getOrDefault(this.id.toString())
    MLog.w("ViewExt", name + " scaleEffect: scale fail")
}

//在View在touch down, touch cancel, touch up的时候分别需要有scaleEffect(给需要缩放的Cover)
fun View.setCoverScaleEffect() = apply {
    // Pressed-state animations are handled by the framework through the state list animator, so no
    // touch listener is needed.
    this.stateListAnimator =
        AnimatorInflater.loadStateListAnimator(context, R.xml.cover_scale_effect)
}

//在View在touch down, touch cancel, touch up的时候分别需要有scaleEffect(给需要缩放的Icon)
fun View.setIconScaleEffect() = apply {
    this.stateListAnimator = AnimatorInflater.loadStateListAnimator(
        context,
        R.xml.icon_scale_effect
    )
}

fun View.setViewScale(scale: Float) = apply {
    this.scaleX = scale
    this.scaleY = scale
}

fun View.setLandscapePadding(padding: Rect? = null) {
    val topPadding = padding?.top ?: paddingTop
    // Outside portrait, the navigation bar height is added to the bottom padding taken from the
    // rect or from the current padding.
    val bottomPadding = (padding?.bottom ?: paddingBottom) + let {
        if (!UIResolutionHandle.isCurrentPortrait()) {
            QQMusicUIConfig.getNavigationBarHeight(
                ActivityUtils.getTopActivity(),
                false
            )
        } else {
            0
        }
    }

    // setPadding is called only when some edge actually changes, which avoids a new layout pass
    // for equal values.
    if (paddingLeft != (padding?.left ?: paddingLeft)
        || paddingRight != (padding?.right ?: paddingRight)
        || paddingTop != topPadding
        || paddingBottom != bottomPadding
    ) {
        this.setPadding(
            padding?.left ?: paddingLeft,
            topPadding,
            padding?.right ?: paddingRight,
            bottomPadding
        )
    }
}


fun View.setPortraitPadding(padding: Rect? = null) {
    // Outside portrait the padding is left as it is and an error is logged.
    if (!UIResolutionHandle.isCurrentPortrait()) {
        MLog.e("setPortraitPadding", "current is not isPortrait")
        return
    }
    val pBottom =
        (padding?.bottom ?: paddingBottom) + if (UIResolutionHandle.isCurrentPortrait()) {
            QQMusicUIConfig.getNavigationBarHeight(
                ActivityUtils.getTopActivity(),
                false
            )
        } else {
            0
        }

    if (paddingLeft != (padding?.left ?: paddingLeft)
        || paddingRight != (padding?.right ?: paddingRight)
        || paddingTop != (padding?.top ?: paddingTop)
        || paddingBottom != pBottom
    ) {
        this.setPadding(
            padding?.left ?: paddingLeft,
            padding?.top ?: paddingTop,
            padding?.right ?: paddingRight,
            pBottom
        )
    }
}

/**
 * 设置带内边距的圆角矩形波纹
 *
 * @param toColor 波纹颜色
 * @param cornerRadius 圆角半径
 * @param inset 左右水平内边距
 * @return View 链式调用
 */
fun View.setRoundRectRippleWithInset(
    toColor: Int = ResourcesCompat.getColor(resources, android.R.color.darker_gray, null),
    cornerRadius: Int,
    inset: Float
) = apply {
    // 创建带有内边距的圆角矩形
    val roundRectShape = PaddingRoundRectShape(
        FloatArray(8) { cornerRadius * 1.0f },
        null,
        null,
        RectF(inset, 0f, inset, 0f)
    )

    val shapeDrawable = ShapeDrawable(roundRectShape)
    val maskDrawable = ResourcesCompat.getDrawable(resources, android.R.color.transparent, null)
    val rd = RippleDrawable(ColorStateList.valueOf(toColor), maskDrawable, shapeDrawable)

    // The same API 23 gate as the other ripples applies, so the drawable is built but never shown
    // on older devices.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        foreground = rd
    }
}

fun View.setGone() {
    this.visibility = View.GONE
}

fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

fun View.setVisible() {
    this.visibility = View.VISIBLE
}

@SuppressLint("ClickableViewAccessibility")
fun View.bindTouchDispatch(vararg view: View) = apply {
    // Returning false leaves the event unconsumed, so this view still handles it after forwarding
    // it to the bound views.
    fun dispatchTouchToViews(viewM: View, event: MotionEvent): Boolean {
        view.forEach {
            it?.dispatchTouchEvent(event)
        }
        return false
    }
    // Each touch event this view receives is dispatched to every view passed in, in argument
    // order.
    setOnTouchListener(::dispatchTouchToViews)
}


fun View.updateGuidelines(uiViewModel: UIViewModel? = null) {
    // The same value is reported to the view model as the navigation bar height and used for the
    // top layout guideline.
    val cornerRadius = getDefaultCornerRadius() + 0.5f.dp
    uiViewModel?.setNavBarHeight(cornerRadius)

    // A guideline that findViewById cannot find reaches updateGuideline as null, which logs an
    // error instead of throwing.
    findViewById<Guideline>(R.id.layoutTopGuideline).updateGuideline(cornerRadius)
    findViewById<Guideline>(R.id.topGuideline).updateGuideline(
        getDefaultCornerRadius() + 20.5f.dp
    )
}

/**
 * The guideline is placed at the given offset from the start of its parent.
 */
fun Guideline?.updateGuideline(radius: Int) {
    if (this != null) {
        this.setGuidelineBegin(radius)
    } else {
        MLog.e("Fragment", "updateGuideline error guideline is null")
    }
}

/** Press feedback of a list item: the cover scales while pressed. */
fun View.applyItemPressEffect() = setCoverScaleEffect()

/** Press feedback of a button: the icon scales while pressed. */
fun View.applyButtonPressEffect() = setIconScaleEffect()
