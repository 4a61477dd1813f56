/*
 * Lays out children in a row and hides, before the normal LinearLayoutCompat layout pass, each
 * child that no longer fits the row. Children are visited in order of a per-child priority, and
 * each one whose measured width plus horizontal margins exceeds the width still left inside the
 * padding is set to GONE. The nested LayoutParam type carries that priority, read from XML or
 * copied from another LayoutParam, and the generateLayoutParams overrides give children that type.
 * Vertical layouts skip the hiding step. Each method first tests a bit of SwordSwitches.switches2
 * and, when it is set and SwordProxy reports the call supported, returns early or returns the
 * proxy result instead of running its own body.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

class PriorityLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    // Children with a smaller priority value claim width first; those that no longer fit are hidden.
    private fun layoutHorizontal(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[358].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(changed, l, t, r, b), this, 14069).isSupported
        ) return

        // Children without a LayoutParam sort as Int.MAX_VALUE, so they come last; sortedBy is
        // stable, so equal priorities keep their child order.
        val sortedChild = children.asIterable().sortedBy {
            (it.layoutParams as? LayoutParam)?.priority ?: Int.MAX_VALUE
        }
        val width = measuredWidth
        // Before a measure pass the width is 0, and returning here keeps every child from being
        // judged against a budget of zero or less.
        if (width == 0) {
            return
        }
        // Example: a width of 300 with 10 padding on each side gives 280; children of 120, 100 and
        // 90 (margins included), in priority order, leave 160, then 60, and the third is hidden.
        var remainsWidth = width - paddingLeft - paddingRight
        sortedChild.forEach {
            if (it.visibility == GONE) {
                return@forEach
            }
            val childWidth = it.measuredWidth
            var visibleWidth = childWidth
            if (it.layoutParams is MarginLayoutParams) {
                val layoutParams = it.layoutParams as MarginLayoutParams
                visibleWidth += layoutParams.leftMargin + layoutParams.rightMargin
            }
            // A child that does not fit leaves the budget unchanged, so a later, smaller child
            // with lower priority can still fit.
            if (visibleWidth > remainsWidth) {
                it.visibility = GONE
            } else {
                remainsWidth -= visibleWidth
            }
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[358].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 14066)
            if (result.isSupported) return result.result as LayoutParams
        }
        val layoutParams = when (orientation) {
            // Horizontal children default to wrapping both sides, so their measured width is what
            // the hiding step weighs.
            HORIZONTAL -> LayoutParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            VERTICAL -> LayoutParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            else -> super.generateDefaultLayoutParams()
        }
        return layoutParams
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[358].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(attrs, this, 14065)
            if (result.isSupported) return result.result as LayoutParams
        }
        return context?.run { LayoutParam(this, attrs) }
            ?: super.generateLayoutParams(attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): LayoutParams {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[358].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(p, this, 14067)
            if (result.isSupported) return result.result as LayoutParams
        }
        return LayoutParam(p)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[358].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(changed, l, t, r, b), this, 14068).isSupported
        ) return

        if (orientation == HORIZONTAL) {
            layoutHorizontal(changed, l, t, r, b)
        }
        // Hiding must happen before super.onLayout so that the base layout skips the children just
        // set to GONE.
        super.onLayout(changed, l, t, r, b)
    }

    class LayoutParam : LayoutParams {
        /**
         * Without the attribute, the default of Int.MAX_VALUE puts the child last in the order.
         */
        var priority: Int = Int.MAX_VALUE
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[483].toInt() shr 1) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 15066)
                    if (result.isSupported) return result.result as Int
                }
                return field
            }
            private set

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
            val array =
                c.obtainStyledAttributes(attrs, R.styleable.PriorityLinearLayout_Layout)
            // The priority is read from the first entry of the PriorityLinearLayout_Layout
            // styleable and keeps Int.MAX_VALUE when the attribute is absent.
            priority = array.getInt(0, priority)
            array.recycle()
        }

        constructor(width: Int, height: Int) : super(width, height)

        /**
         * Only another LayoutParam passes on its priority; any other source keeps the default.
         */
        constructor(source: ViewGroup.LayoutParams?) : super(source) {
            if (source is LayoutParam) {
                priority = source.priority
            }
        }
    }
}
