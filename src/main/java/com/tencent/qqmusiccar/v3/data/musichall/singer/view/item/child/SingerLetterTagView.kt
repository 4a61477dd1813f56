/*
 * Shows a horizontal strip of letter labels that marks which letter a list position falls under,
 * and lets the user pick a letter by touching or dragging along it. setData stores the LetterInfo
 * list and posts a rebuild, which creates one text view per letter, sized to fit the parent's
 * width, and then reapplies the current highlight. onLayout records each child's left and right
 * edges, and touch events binary-search those edges to map a finger x to a letter, highlight it
 * and invoke the callback. setSelectIndex works the other way: it picks the letter from a visible
 * range of item positions.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.child

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.view.LetterInfo
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

class SingerLetterTagView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(mContext, attrs, defStyle) {

    // 存储字母视图的边界
    private val letterBounds = mutableListOf<Pair<Float, Float>>() // 视图左右边界
    private var letterList: List<LetterInfo>? = null
    private var selectedLetter: LetterInfo? = null
    /**
     * Keyed by LetterInfo equality, so two equal LetterInfo entries share one key, and only the
     * view added last gets the selection styling.
     */
    private val letterViews = mutableMapOf<LetterInfo, FontCompatTextView>()

    // 选中字母的背景
    private var selectedBackground: GradientDrawable? = null

    private var callback: ((LetterInfo) -> Unit)? = null

    // 初始化
    init {
        orientation = HORIZONTAL
        background = SkinCompatResources.getDrawable(R.drawable.singer_letter_bg)
        setPadding(dpToPxInt(10), 0, dpToPxInt(10), 0)
        // Turning off clipping lets the selected letter, scaled to 1.5x, draw outside its own cell
        // and into the strip's padding.
        clipChildren = false
        clipToPadding = false
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // 更新每个字母视图的边界
        letterBounds.clear()
        // Children are added in list order, so index i here lines up with letterList[i]; the edges
        // are in this view's coordinates, like MotionEvent.x.
        children.filterIsInstance<FontCompatTextView>()
            .forEach { view ->
                letterBounds.add(Pair(view.left.toFloat(), view.right.toFloat()))
            }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true on DOWN keeps the following MOVE and UP events coming here, so a drag
            // updates the selection continuously; CANCEL and other actions go to LinearLayout.
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_UP -> {
                handleTouch(event)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Example with bounds (0,20),(30,50): x=24 sets left=1 then right=0, the loop ends, 24-20=4 is
     * less than 30-24=6, so it returns 0; x=-5 returns 0. With no bounds yet, lastIndex is -1, so
     * it returns 0.
     */
    private fun findLetterIndexAt(x: Float): Int {
        val bounds = letterBounds
        var left = 0
        var right = bounds.lastIndex

        while (left <= right) {
            val mid = (left + right) / 2
            val (start, end) = bounds[mid]

            when {
                x < start -> right = mid - 1
                x > end -> left = mid + 1
                else -> return mid // 在范围内
            }
        }

        // 处理间隙情况 - 找最近的
        return when {
            right < 0 -> 0 // 左边界外
            left >= bounds.size -> bounds.lastIndex // 右边界外
            // Compares the gap to the left neighbour's right edge with the gap to the right
            // neighbour's left edge; on a tie the right neighbour wins.
            x - bounds[right].second < (bounds[left].first - x) -> right // 靠左
            else -> left // 靠右
        }
    }

    /**
     * Returns the last letter whose position is at most the given position, assuming positions
     * ascend: for positions [0,5,12] and 7 it returns the letter at 5. A position before the first
     * letter still yields the first letter.
     */
    private fun findLetterAtPosition(position: Int): LetterInfo? {
        // 添加空安全检查
        val currentList = letterList ?: return null

        // 只进行一次遍历，找到合适的字母
        val iterator = currentList.listIterator()
        val firstItem = currentList.firstOrNull() ?: return null

        var lastValidLetter = firstItem

        while (iterator.hasNext()) {
            val item = iterator.next()
            // Stops at the first letter starting at or after position, so the result is the last
            // letter starting at or before it. A letter whose startPosition equals position is
            // chosen.
            if (item.position > position) {
                break
            }
            lastValidLetter = item
        }

        return lastValidLetter
    }

    fun setData(data: List<LetterInfo>) {
        this.letterList = data
        scheduleRebuild()
    }

    private fun handleTouch(event: MotionEvent) {
        val index = findLetterIndexAt(event.x)
        // 安全地获取对应索引的LetterInfo
        letterList?.getOrNull(index)?.let { letter ->
            setSelectedLetter(letter)
            callback?.invoke(letter)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setSelectedLetter(letter: LetterInfo?, forceRefresh: Boolean = false) {
        // 检查是否需要更新
        if (selectedLetter == letter && !forceRefresh) return

        // 更新选中的字母
        letterViews.forEach { (l, tv) ->
            val selected = l == letter
            tv.setTextColor(Color.parseColor(if (selected) "#000000" else "#FFFFFF"))
            tv.setTextSizeAndWeight(if (selected) TextSizeAndWeight.TitleM32D else TextSizeAndWeight.BodyL32R)
            // selectedBackground is only assigned during a rebuild, so before the first rebuild
            // the selected letter gets no circle.
            tv.setBackgroundDrawable(if (selected) selectedBackground else null)
            tv.scaleX = if (selected) 1.5f else 1f
            tv.scaleY = if (selected) 1.5f else 1f
        }
        selectedLetter = letter
    }

    // 计划重建
    private fun scheduleRebuild() {
        // Posting defers the rebuild until after pending layout, so the parent's width is
        // measured; each posted rebuild reads whatever letterList holds when it runs.
        post {
            rebuildLetterViews()
        }
    }

    // 重建字母视图
    private fun rebuildLetterViews() {
        val list = letterList ?: return
        if (list.isEmpty()) return

        // 计算可用宽度
        val availableWidth = (parent as? ViewGroup)?.width ?: 0

        // 清空现有视图
        removeAllViews()
        letterViews.clear()

        // 计算每个字母应该的宽度，确保它们适合容器
        val padding = dpToPxInt(20) // 左右内边距
        val availableContentWidth = availableWidth - padding
        // 计算单个字母单位的宽度（确保紧凑但不超过可用空间）
        val letterWidth = dpToPxInt(12)
        // Example at density 2: parent 300px gives 260px of content and 12dp is 24px; 30 letters
        // need 720px, which is at least 260, so each cell is 260/30=8px; 10 letters need 240px, so
        // each stays 24px.
        val maxLetterWidth = if (letterWidth * list.size >= availableContentWidth) {
            availableContentWidth / list.size
        } else {
            letterWidth
        }

        // 创建预先样式化的背景
        selectedBackground = object : GradientDrawable() {
            init {
                shape = OVAL
                setColor(Color.parseColor("#FFFFFF"))
                setSize(maxLetterWidth, maxLetterWidth)
            }
        }

        // 创建字母视图
        for (letter in list) {
            val tv = FontCompatTextView(context).apply {
                setTextSizeAndWeight(TextSizeAndWeight.BodyL32R)
                text = letter.letter
                gravity = Gravity.CENTER
                layoutParams = LayoutParams(maxLetterWidth, maxLetterWidth).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
                // 保存LetterInfo引用
                tag = letter
                // Autosizing from 2 to 20 sp in 1 sp steps lets the text shrink to fit its square
                // cell.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 2, 20, 1, TypedValue.COMPLEX_UNIT_SP)
            }
            addView(tv)
            // letterViews is cleared on each rebuild, so it holds only the views of the current
            // list.
            letterViews[letter] = tv
        }

        // 保持当前选中字母的样式
        setSelectedLetter(selectedLetter, true)
    }

    fun setSelectIndex(letterStart: Int, letterSize: Int) {
        val list = letterList ?: return
        val firstLetter = list.firstOrNull() ?: return
        // Last position in the range, e.g. start 10 and size 5 give 14.
        val letterEnd = letterStart + letterSize - 1

        if (letterEnd < firstLetter.position) {
            // 如果比第一个字母还小，则不选中任何字母，显示为白色
            selectedLetter = null
            setSelectedLetter(selectedLetter, true)
            return
        }

        val start = findLetterAtPosition(letterStart)
        val end = findLetterAtPosition(letterEnd)
        // Highlights the letter that covers the last position of the range; with a non-empty list,
        // end is non-null.
        setSelectedLetter(end ?: start, true)
    }

    fun setCallback(callback: (LetterInfo) -> Unit) {
        this.callback = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reapplies the highlight styling whenever the view is attached to a window.
        setSelectedLetter(selectedLetter, true)
    }

}
