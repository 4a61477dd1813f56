/*
 * Multiplies the positive widths and heights, the margins and the padding of the views this helper
 * references inside a ConstraintLayout. setScale stores the requested factor as a ratio to what
 * has already been applied. The layout method then applies that pending factor to each referenced
 * child once, folds it into appliedScale and resets it to 1. That reset keeps repeated layout
 * passes from scaling the children again. Scaling happens on attach, from setScale and before each
 * layout pass.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 用于统一控制View缩放的辅助类
 */
class ScaleGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintHelper(
    context, attrs, defStyleAttr
) {
    /**
     * The pending factor not yet applied to children; 1 means nothing is pending.
     */
    private var scale = 1f
    /**
     * The product of every factor already applied to the children.
     */
    private var appliedScale = 1f

    override fun init(attrs: AttributeSet?) {
        // When this method's switch bit is set and the proxy reports the call as supported, the
        // body is skipped. The other methods use the same gate with their own bit.
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[361].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(attrs, this, 14091).isSupported
        ) return

        super.init(attrs)
        // With this false, ConstraintHelper measures the helper itself at zero size, so it takes
        // no space in the layout.
        mUseViewMeasure = false
    }

    override fun onAttachedToWindow() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[361].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 14092).isSupported
        ) return

        super.onAttachedToWindow()
        // The no-argument overload passes the parent ConstraintLayout to the override below.
        // Nothing happens when there is no such parent.
        applyLayoutFeatures()
    }

    fun setScale(scale: Float) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[361].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(scale, this, 14093).isSupported
        ) return

        // The stored value becomes the ratio of the new scale to the scale already applied, because h()
        // applies it again to already-scaled params. Example: 1.5 then 2.0 stores 1.5 and then
        // about 1.333, so the cumulative factor reaches 2.0.
        this.scale = if (scale <= 0f || appliedScale == 0f) {
            // A zero or negative request is stored without the ratio.
            scale
        } else {
            scale / appliedScale
        }
        // If the helper is not yet in a ConstraintLayout, the factor stays pending until
        // onAttachedToWindow or updatePreLayout.
        applyLayoutFeatures()
    }

    override fun updatePreLayout(layout: ConstraintLayout?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[361].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(layout, this, 14094).isSupported
        ) return

        super.updatePreLayout(layout)
        // Applies any pending scale to referenced children on a layout update.
        applyLayoutFeatures(layout)
    }

    override fun applyLayoutFeatures(layout: ConstraintLayout?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[361].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(layout, this, 14095).isSupported
        ) return

        // A null layout leaves the factor pending for a later call.
        if (layout == null || scale == 1f) {
            return
        }
        MLog.i("ScaleGroup", "[applyLayoutFeatures] scale: $scale")
        // mIds and mCount are the helper's referenced ids. An id that is not found in this layout
        // is skipped, but appliedScale is multiplied anyway.
        for (i in 0 until mCount) {
            layout.getViewById(mIds[i])?.let { child ->
                applyScale(child, scale)
            }
        }
        // Example: after setScale(1.5), appliedScale is 1.5. A later setScale(2.0) stores about
        // 1.333 and brings appliedScale to 2.0.
        appliedScale *= scale
        scale = 1f
    }


    companion object {

        @JvmStatic
        fun applyScale(child: View, scale: Float) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[426].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(child, scale), this, 14610).isSupported
            ) return

            // Children whose params are not MarginLayoutParams are left untouched.
            var layoutParams = child.layoutParams as? ViewGroup.MarginLayoutParams ?: return

            // Negative sizes such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) are kept as they are.
            if (layoutParams.width > 0) layoutParams.width = (layoutParams.width * scale).toInt()
            if (layoutParams.height > 0) layoutParams.height = (layoutParams.height * scale).toInt()
            // toInt truncates toward zero. Example: a 15 px margin at 1.5 gives 22.5, which
            // becomes 22.
            layoutParams.leftMargin = (layoutParams.leftMargin * scale).toInt()
            layoutParams.rightMargin = (layoutParams.rightMargin * scale).toInt()
            layoutParams.topMargin = (layoutParams.topMargin * scale).toInt()
            layoutParams.bottomMargin = (layoutParams.bottomMargin * scale).toInt()
            layoutParams.marginStart = (layoutParams.marginStart * scale).toInt()
            layoutParams.marginEnd = (layoutParams.marginEnd * scale).toInt()
            // Padding uses the absolute left and right values, matching setPadding's left, top,
            // right, bottom order below.
            val paddingStart: Int = (child.paddingLeft * scale).toInt()
            val paddingEnd: Int = (child.paddingRight * scale).toInt()
            val paddingTop: Int = (child.paddingTop * scale).toInt()
            val paddingBottom: Int = (child.paddingBottom * scale).toInt()
            // Assigning layoutParams makes the child request a new layout, so the new sizes take
            // effect.
            child.layoutParams = layoutParams
            child.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
        }

    }

}
