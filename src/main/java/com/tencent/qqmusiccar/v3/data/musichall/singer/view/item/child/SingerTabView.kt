/*
 * Shows a horizontally scrolling row of singer filter tabs, with one tab per enum value and an
 * optional data-less toggle tab. setData rebuilds the row on the main thread and picks which tab
 * is selected. A click either updates the selection and reports it with this view's index, or
 * flips the expand/collapse flag and reports that. After a click, the tab's position is
 * remembered, so later setData calls reselect by position instead of by selectTab.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.child

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.BaseSingerEnum
import com.tencent.qqmusiccommon.util.runOnMainThread

class SingerTabView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(mContext, attrs, defStyleAttr) {

    private val scrollView by lazy {
        HorizontalScrollView(mContext).apply {
            id = generateViewId()
            isHorizontalScrollBarEnabled = false
        }
    }
    private val lineLayout by lazy {
        LinearLayout(mContext).apply {
            id = generateViewId()
            orientation = LinearLayout.HORIZONTAL
        }
    }

    private var closeAll = false
    /**
     * Sent back through selectCallback so the listener knows which tab row the selection came
     * from. setData sets it.
     */
    private var index = -1
    var selectCallback : ((BaseSingerEnum,Int) -> Unit)? = null
    private var closeAllCallback : ((Boolean) -> Unit)? = null

    /**
     * Stays -1 until the user picks a tab, and after that it wins over selectTab. For example,
     * clicking the second tab stores 1, and the next setData selects child 1 of the new row.
     */
    private var selectedPosition = -1

    init {
        attachChildViews()
        applyConstraints()
    }

    fun setData(data: List<BaseSingerEnum>, index: Int, selectTab: BaseSingerEnum, hasCloseAll: Boolean = false) {
        this.index = index
        runOnMainThread {
            lineLayout.removeAllViews()
            val invokeLogic = InvokeLogic()
            data.forEach(invokeLogic::addTab)
            if (hasCloseAll) invokeLogic.addTab(null)
            // If no tab equals selectTab, the first tab that carries data is chosen, so the toggle
            // tab is never selected here.
            if (selectedPosition < 0) {
                lineLayout.children.firstOrNull {
                    (it as CustomSingerTab).data?.let { tabEnum -> tabEnum == selectTab } == true
                }?.let { tab ->
                    tab.isSelected = true
                } ?: lineLayout.children.firstOrNull {
                    (it as? CustomSingerTab)?.data != null
                }?.let { tab ->
                    tab.isSelected = true
                }
            } else {
                // getChildAt returns null past the end, so a stored position beyond the new row
                // selects nothing.
                lineLayout.getChildAt(selectedPosition)?.isSelected = true
            }
        }
    }

    fun setCloseAll(callback : ((Boolean) -> Unit)?) {
        closeAllCallback = callback
    }

    private fun updateSelection(bse: BaseSingerEnum) {
        // The callback gets the field index, because the loop below reuses that name for the child
        // position.
        selectCallback?.invoke(bse,index)
        lineLayout.children.forEachIndexed { index, children ->
            (children as? CustomSingerTab)?.apply {
                val select = data?.let { it == bse } == true
                isSelected = select
                if (select) {
                    selectedPosition = index
                }
            }
        }
    }

    private fun applyConstraints() {
        // Cloning reads the current children, so attachChildViews must run first. The generated
        // ids let the set address scrollView.
        ConstraintSet().apply {
            clone(this@SingerTabView)
            val sid = this@SingerTabView.scrollView.id
            constrainWidth(sid, ConstraintSet.PARENT_ID)
            constrainHeight(sid, 20.dpToPxInt())
            applyTo(this@SingerTabView)
        }
    }

    private fun attachChildViews() {
        scrollView.addView(lineLayout)
        addView(scrollView)
    }

    // A tab without data is the toggle that expands or collapses all tabs.
    private val itemClick = object : (CustomSingerTab, BaseSingerEnum?) -> Unit {
        override fun invoke(view: CustomSingerTab, singerEnum: BaseSingerEnum?) {
            singerEnum?.let{
                updateSelection(it)
            } ?: run {
                // The toggle leaves the selection alone. It flips closeAll, reports the new value
                // and redraws its own arrow.
                closeAll = !closeAll
                closeAllCallback?.invoke(closeAll)
                view.updateArrow(closeAll)
            }
        }
    }

    /**
     * setData calls addTab directly through a method reference, and invoke only forwards to it.
     */
    private inner class InvokeLogic : (BaseSingerEnum?) -> Unit {
        override fun invoke(p1: BaseSingerEnum?) {
            addTab(p1)
        }

        fun addTab(data: BaseSingerEnum?) {
            val singleTab = CustomSingerTab(mContext,itemClick)
            singleTab.data = data
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Leaves a 5 dp gap after every tab, including the last one.
                marginEnd = 5.dpToPxInt()
            }
            lineLayout.addView(singleTab, lp)
        }
    }

}
