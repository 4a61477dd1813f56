/*
 * Extends a skinnable TextView so its compound drawables get a fixed size and an optional skin
 * color tint. Both settings take effect only inside setCompoundDrawables. So setIconSize and
 * setDrawableColorFilterRes must be called before the drawables are set, or the drawables must be
 * set again, for a change to show.
 */
package com.tencent.qqmusiccar.v3.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorRes
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatTextView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

/**
 * 支持设置drawable大小
 * 支持drawable设置skin，入参为资源id
 */
class IconTextView : SkinCompatTextView {

    @ColorRes
    private var drawableColorRes: Int = 0
    private var iconWidth = -1
    private var iconHeight = -1

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    @SuppressLint("ResourceAsColor")
    override fun setCompoundDrawables(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        // Every non-null drawable gets the same bounds, so all four sides share one size.
        left?.setBounds(0, 0, iconWidth, iconHeight)
        top?.setBounds(0, 0, iconWidth, iconHeight)
        right?.setBounds(0, 0, iconWidth, iconHeight)
        bottom?.setBounds(0, 0, iconWidth, iconHeight)
        var filter : PorterDuffColorFilter? = null
        // A resource id of 0 yields a null filter, which also clears any filter applied earlier.
        // Otherwise the color is looked up through the skin resources on each call and applied
        // with SRC_ATOP.
        if (drawableColorRes != 0) {
            filter = PorterDuffColorFilter(
                SkinCompatResources.getColor(context, drawableColorRes),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        left?.colorFilter = filter
        top?.colorFilter = filter
        right?.colorFilter = filter
        bottom?.colorFilter = filter
        super.setCompoundDrawables(left, top, right, bottom)
    }

    fun setDrawableColorFilterRes(@ColorRes colorRes: Int) {
        drawableColorRes = colorRes
        invalidate()
    }

    fun setIconSize(iconWidth: Int, iconHeight: Int) {
        this.iconWidth = iconWidth
        this.iconHeight = iconHeight
        invalidate()
    }
}
