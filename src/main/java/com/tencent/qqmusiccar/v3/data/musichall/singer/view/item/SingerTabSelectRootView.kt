/*
 * Holds two SingerTabView rows stacked vertically inside a ConstraintLayout. The rows are created
 * lazily, added during init, and then constrained with a ConstraintSet. setData fills one row at a
 * time, chosen by tabIndex. setSelectCallback gives both rows the same selection handler, so
 * callers get one callback for either row.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.BaseSingerEnum
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.child.SingerTabView

class SingerTabSelectRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Each tab gets a generated id at creation, which the ConstraintSet needs in order to address
     * it.
     */
    private val firstTabLazy = lazy {
        SingerTabView(context).apply {
            id = View.generateViewId()
        }
    }
    private val firstTab: SingerTabView by firstTabLazy
    private val secondTabLazy = lazy {
        SingerTabView(context).apply {
            id = View.generateViewId()
        }
    }
    private val secondTab: SingerTabView by secondTabLazy

    init {
        addTabViews()
        applyTabConstraints()
    }

    /**
     * Each row is 20dp tall, and the second starts 5dp below the first. The block therefore spans
     * 20 + 5 + 20 = 45dp from the parent's top.
     */
    private fun applyTabConstraints() {
        val first = firstTab
        val next = secondTab
        val constraintSet = ConstraintSet().apply {
            clone(this@SingerTabSelectRootView)
            constrainWidth(first.id, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(
                first.id, 20.dpToPxInt()
            )
            connect(first.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

            // 第二个 View 约束第一个 View
            constrainWidth(next.id, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(
                next.id,
                20.dpToPxInt()
            )
            connect(
                next.id,
                ConstraintSet.TOP,
                first.id,
                ConstraintSet.BOTTOM,
                5.dpToPxInt()
            )

        }
        constraintSet.applyTo(this)
    }

    private fun addTabViews() {
        addView(firstTab)
        addView(secondTab)
    }

    fun setData(
        data: List<BaseSingerEnum>,
        tabIndex: Int,
        selectTab: BaseSingerEnum,
        closeAll: ((Boolean) -> Unit)? = null
    ) {
        // Index 0 fills the first row, passing true and the optional closeAll callback. Index 1
        // fills the second row without them. Any other index is ignored.
        when (tabIndex) {
            0 -> {
                firstTab.setData(data, 0, selectTab, true)
                firstTab.setCloseAll(closeAll)
            }

            1 -> {
                secondTab.setData(data, 1, selectTab)
            }
        }
    }

    /**
     * Both rows share one callback, so the handler cannot tell which row fired except through the
     * BaseSingerEnum and Int arguments it receives.
     */
    fun setSelectCallback(callback: ((BaseSingerEnum, Int) -> Unit)) {
        firstTab.selectCallback = callback
        secondTab.selectCallback = callback
    }
}
