/*
 * Lays children out left to right in rows, starting a new row whenever the next child would
 * overflow the content width, and stops after a row limit. When folding is enabled, it adds a
 * toggle view to the end of the last shown row; tapping the toggle flips the folded state and
 * requests a new layout. onMeasure and onLayout both begin by taking the toggle out of the
 * children, so each pass sees only real content. onLayout then rebuilds lines and lineHeights,
 * hides children past the limit, puts the toggle back and positions every view. maxLineLimit picks
 * the row cap from the current folded state on each pass.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R

//带优化，可折叠的FlowLayout
class ExtendFlowLayout : ViewGroup {
    interface VisibilityChangedListener {
        fun onShown()
        fun onVisibilityChanged2(visibility : Int)
    }
    interface FoldListener {
        fun onFolded()
        fun onUnfolded()
    }

    /**
     * Rows of views as placed by the last onLayout, with one entry per row; lineHeights holds the
     * matching heights by index.
     */
    private val lines: MutableList<MutableList<View>> = mutableListOf()
    private val lineHeights: MutableList<Int> = mutableListOf()
    private var maxLines: Int = 0
    private var canFold: Boolean = false
    private var isFolded: Boolean = true
    private var foldUnFoldView: View? = null
    private var visibilityChangedListener: VisibilityChangedListener? = null
    private var foldListener: FoldListener? = null
    private var lastVisibility = GONE
    private var styleFlag = false
    /**
     * Reset and recounted by both onMeasure and onLayout, so its value reflects whichever pass ran
     * last.
     */
    private var lineCount = 0 //一直计算总行数
    private var showLine = 1 // 控制缩略状态下展示的行数 默认展示1行

    /**
     * The cap is showLine only while folded with folding enabled; otherwise it is maxLines, where
     * 0 or less means no cap.
     */
    private val maxLineLimit: Int
        get() = if (isFolded && canFold) showLine else maxLines


    constructor(context: Context) : this(context, null) {
        MLog.w("ExtendFlowLayout", "constructor no arg")
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MLog.w("ExtendFlowLayout", "constructor attrs")
    }


    /**
     * Attribute indexes 1 and 0 give maxLines and canFold, with defaults of 0 (no row cap) and
     * false.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val a: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.SearchFlowLayout)
        maxLines = a.getInt(1, 0)
        canFold = a.getBoolean(0, false)
        styleFlag = a.getBoolean(2, false)
        MLog.w("ExtendFlowLayout", "FlowLayout maxLines: $maxLines")
        a.recycle()
    }

    /**
     * None of these setters requests a layout, so a new value only takes effect on the next
     * measure/layout pass.
     */
    fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
    }

    fun setCanFold(canFold: Boolean) {
        this.canFold = canFold
    }

    fun setIsFolded(isFolded: Boolean) {
        this.isFolded = isFolded
    }

    // 控制缩略状态下展示的行数
    fun setShowLine(showLine: Int) {
        this.showLine = showLine
    }


    /**
     * Returns the live row list that each onLayout rebuilds, and the last row may hold the toggle
     * view.
     */
    fun getCurAllViews(): List<List<View>> {
        return lines
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = paddingLeft
        var top = paddingTop
        val foldUnFoldViewTmp = getFoldUnFoldView()
        // The toggle is removed before rows are built so it is never counted as content; it is
        // re-added below only when a row needs it.
        removeView(foldUnFoldViewTmp)
        lines.clear()
        lineHeights.clear()
        lineCount = 0

        var currentLine: MutableList<View> = ArrayList()
        var lineHeight = 0

        val count = childCount
        val parentWidth: Int = width - paddingLeft - paddingRight

        var curLineWidth = 0
        var i = 0
        var reachedMaxLine = false

        var limit = maxLineLimit
        for (j in 0 until count) {
            val child = getChildAt(j)
            val lp: MarginLayoutParams = child.layoutParams as MarginLayoutParams
            // Widths include margins. A child wider than the content width is counted as exactly
            // that width, so it fills a row by itself.
            var childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            // 如果单个子View的宽度超过了总宽度 强制限制其宽度为父容器的内容宽度 防止新起一行
            // 应注意布局为子View中单一的TextView 超出限制后会因为宽度不够而显示三个点
            if (childWidth > parentWidth) {
                childWidth = parentWidth
            }
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            if (curLineWidth + childWidth > parentWidth) {
                // 换行
                lineHeights.add(lineHeight)
                lines.add(currentLine)
                currentLine = mutableListOf()
                lineCount ++
                curLineWidth = 0 // 重置当前行的宽度
                lineHeight = childHeight // 重置当前行的高度
            }

            child.visibility = View.VISIBLE
            curLineWidth += childWidth
            currentLine.add(child)
            lineHeight = Math.max(lineHeight, childHeight)
            // The break comes after the child that opened row limit+1 has been put into a fresh
            // list, and that list is never added to lines. For example, with limit 1, width 100
            // and children 60, 60, 60, the loop breaks at index 1 with one row.
            if (lineCount > 0 && limit > 0 && lineCount >= limit) {
                reachedMaxLine = true
                break // 达到最大行数后退出循环
            }
            // i ends as the last child placed inside the limit; the loop below hides everything
            // after it, including the child that triggered the break.
            i = j // 记录最后一个排入且未触发行数上限的子View下标
        }

        if (!reachedMaxLine) {
            lineHeights.add(lineHeight)
            lines.add(currentLine)
            lineCount++
        }

        val totalLine = lines.size
        // A limit of 0, or a limit above the number of rows built, is reduced to the actual row
        // count, so every built row is laid out.
        if (limit > totalLine || limit < 1) {
            limit = totalLine
        }

        //隐藏剩余view
        for (j in (i + 1) until childCount) {
            getChildAt(j).visibility = View.GONE
        }
        var foldUnfoldViewWidth = 0
        if (canFold && foldUnFoldViewTmp != null) {
            val lp = foldUnFoldViewTmp.layoutParams as MarginLayoutParams
            foldUnfoldViewWidth = foldUnFoldViewTmp.measuredWidth + lp.leftMargin + lp.rightMargin
        }
        val itemCount = childCount
        i = 0
        var itemHasViewCount = 0
        // itemCount was read while the toggle was still removed, so it counts only content
        // children.
        while (i < limit) {
            val item = lines[i]
            val itemHeight = lineHeights[i]
            itemHasViewCount += item.size
            // While this is true, no toggle is inserted. For example, when folded and every child
            // fits within showLine rows, the running count reaches itemCount on the last row. When
            // unfolded and limit is greater than showLine, it stays false and the toggle goes at
            // the end.
            var showFoldView =
                (itemHasViewCount < itemCount && itemHasViewCount == childCount || itemCount <= itemHasViewCount) && limit <= showLine
            if(canFold && i == limit - 1 && !showFoldView) {
                // 如果需要折叠 做宽度检测
                var usedWidth = 0
                for (view in item) {
                    val lp = view.layoutParams as MarginLayoutParams
                    usedWidth += view.measuredWidth + lp.leftMargin + lp.rightMargin
                }

                // If the row lacks room for the toggle and has at least two views, its last view
                // is hidden and swapped for the toggle. The insert index keeps the toggle right
                // after this row's views in child order.
                if (parentWidth - usedWidth < foldUnfoldViewWidth && item.size >= 2) {
                    val last = item[item.size - 1]
                    item.remove(last)
                    last.visibility = GONE   ///最后一个View隐藏
                    item.add(foldUnFoldViewTmp!!)//移除最后一个，加上折叠按钮
                    addView(foldUnFoldViewTmp, itemHasViewCount - 1)
                }else {
                    item.add(foldUnFoldViewTmp!!)
                    addView(foldUnFoldViewTmp, itemHasViewCount)
                }
            }

            for (view in item) {
                view.visibility = View.VISIBLE
                val lp = view.layoutParams as MarginLayoutParams
                val childLeft = left + lp.leftMargin
                val childTop = top + lp.topMargin
                var viewWidth = view.measuredWidth

                // A lone view in a row may have been clamped to the row width, so a TextView is
                // sized to its ellipsized text plus padding. lp.width keeps the smaller value for
                // later measures.
                if(item.size == 1){ // 在单个子View的条件下，剪切宽度进行折叠
                    if(view is TextView) {
                        val ellipsizeText = TextUtils.ellipsize(
                            view.text.toString(),
                            view.paint,
                            (viewWidth - view.paddingLeft - view.paddingRight).toFloat(),
                            TextUtils.TruncateAt.END
                        ).toString()
                        val showTextWidth = Math.ceil(
                            (view.paint.measureText(ellipsizeText) + view.paddingLeft + view.paddingRight).toDouble()
                        ).toInt()

                        if(showTextWidth < viewWidth) {
                            lp.width = showTextWidth
                            viewWidth = showTextWidth
                        }
                    }
                }else if(canFold && i == limit - 1 && item.size == 2 && foldUnFoldViewTmp == item[item.size - 1]){
                    //如果在限定的行数的最后两个是内容按钮 和 折叠按钮 判断一下如果更改不方便的话 可改宽度后再测量一次
                    val leftMargin = lp.leftMargin
                    val rightMargin = lp.rightMargin
                    // For example, with parentWidth 400, toggle 80, margins 10+10 and view 350:
                    // 370+80 > 400, so the view is remeasured at 300.
                    if(leftMargin + rightMargin + viewWidth + foldUnfoldViewWidth > parentWidth) {
                        val tmp = lp.width
                        viewWidth = parentWidth - foldUnfoldViewWidth - leftMargin - rightMargin
                        lp.width = viewWidth //重新设置内容宽度保证折叠按钮
                        view.layoutParams = lp
                        view.measure(
                            MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(view.measuredHeight, MeasureSpec.EXACTLY)
                        )
                        // The original width is restored, so the narrower width applies only to
                        // this layout pass.
                        lp.width = tmp
                    }
                }
                view.layout(childLeft, childTop, childLeft + viewWidth, childTop + view.measuredHeight)
                // The next view's left edge is advanced by the actual laid-out width, not by the
                // clamped value used when building rows.
                left += viewWidth + lp.leftMargin + lp.rightMargin
            }
            top += itemHeight
            left = paddingLeft
            i++
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The toggle is measured even though it is detached, so onLayout can read its
        // measuredWidth when reserving room in the last row.
        val foldUnFoldViewTmp = getFoldUnFoldView()
        if (foldUnFoldViewTmp != null) {
            removeView(foldUnFoldViewTmp)
            measureChild(foldUnFoldViewTmp, widthMeasureSpec, heightMeasureSpec)
        }
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        var width = 0
        var height = 0
        var lineWidth = 0
        var lineHeight = 0

        lineCount = 0// 重置总行数
        var reachedMaxLine = false

        var limit = maxLineLimit
        // This repeats onLayout's row-breaking rule, so the measured height covers the same rows:
        // it sums each finished row and stops once lineCount reaches the limit.
        for (j in 0 until childCount) {
            val child = getChildAt(j)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val lp = child.layoutParams as MarginLayoutParams
            var childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            if(childWidth > widthSize - paddingLeft - paddingRight) {
                childWidth = widthSize - paddingLeft - paddingRight
            }
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // When a row wraps, the finished row's width updates the widest row, and its height is
            // added before the new row starts.
            if (lineWidth + childWidth > widthSize - paddingLeft - paddingRight) {
                width = Math.max(width, lineWidth)
                lineWidth = childWidth // 换行后重新计算当前行的宽度
                height += lineHeight // 累加已经出现过的行高
                lineHeight = childHeight // 换行后重置当前行的高度
                lineCount++
            } else {
                lineWidth += childWidth
                lineHeight = Math.max(lineHeight, childHeight)
            }
            if (lineCount > 0 && limit > 0 && lineCount >= limit) {
                reachedMaxLine = true
                break // 达到最大行数后退出循环
            }
        }
        // After a break, the row being filled is past the limit, so its width and height are left
        // out.
        if (!reachedMaxLine) {
            width = Math.max(width, lineWidth) // 当前行的宽度
            height += lineHeight // 累加最后一行的高度
        }

        setMeasuredDimension(
            if (widthMode == MeasureSpec.EXACTLY) {
                widthSize
            } else {
                width + paddingLeft + paddingRight
            },
            if (heightMode == MeasureSpec.EXACTLY) {
                heightSize
            } else {
                height + paddingTop + paddingBottom // 将本层往外升的padding一次性上升
            }
        )

    }

    /**
     * This runs for changes to this view or any ancestor. onShown fires only on a change from a
     * non-VISIBLE state to VISIBLE, and since lastVisibility starts as GONE, the first VISIBLE
     * also counts.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        visibilityChangedListener?.let {
            it.onVisibilityChanged2(visibility)
            if(lastVisibility != View.VISIBLE && visibility == View.VISIBLE) {
                it.onShown()
            }
        }
        lastVisibility = visibility
    }

    companion object

    fun setVisibilityChangedListener(visibilityChangedListener : VisibilityChangedListener) {
        this.visibilityChangedListener = visibilityChangedListener
    }

    fun setFoldListener(clickListener : FoldListener) {
        foldListener = clickListener
    }

    /**
     * The toggle is inflated lazily, and only when canFold is set. Both onMeasure and onLayout
     * call this, so the content description is refreshed to match isFolded on every pass.
     */
    fun getFoldUnFoldView(): View? {
        if (foldUnFoldView == null && canFold) {
            foldUnFoldView = LayoutInflater.from(context).inflate(R.layout.search_fold_unfold_item, this, false)
            val img = foldUnFoldView?.findViewById<ImageView>(R.id.search_fold_unfold_img)
            foldUnFoldView?.setOnClickListener {
                // The icon is chosen from the new state, matching the initial choice below: folded
                // shows search_unfold. requestLayout re-runs measure and layout with the new
                // maxLineLimit before listeners are told.
                val fold = isFolded
                isFolded = !fold
                img?.setImageResource(if (!fold) R.drawable.search_unfold else R.drawable.search_fold)
                requestLayout()
                foldListener?.let {
                    if(isFolded) {
                        it.onFolded()
                    }else {
                        it.onUnfolded()
                    }
                }
            }
            img?.setImageResource(if (isFolded) R.drawable.search_unfold else R.drawable.search_fold)
        }
        foldUnFoldView?.let {
            // 无障碍相关设置
            it.setContentDescription(if(isFolded) "展开" else "收起")
            ViewCompat.setImportantForAccessibility(it, 1)
        }
        return foldUnFoldView
    }

    /**
     * Reports VISIBLE only while the toggle is currently a child, which happens only after an
     * onLayout has inserted it.
     */
    fun getFoldViewVisibility(): Int{
        foldUnFoldView ?: return View.GONE
        for (i in 0 until childCount) {
            if(getChildAt(i) == foldUnFoldView) {
                return View.VISIBLE
            }
        }
        return View.GONE
    }

    /**
     * Dropping the reference makes the next getFoldUnFoldView inflate a new toggle, with fresh
     * state icons, if canFold is set.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        foldUnFoldView = null
    }
}
