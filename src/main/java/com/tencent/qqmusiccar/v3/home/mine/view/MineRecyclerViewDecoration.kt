/*
 * Spaces and paints the cells of a GridLayoutManager list. getItemOffsets works out insets for
 * each cell from how many cells share its row, which is the span count divided by that position's
 * span size. onDraw paints a filled band behind each qualifying row, using the shared paint,
 * cornerRadius and bottomSpacing. The first five adapter positions follow a separate, tighter
 * spacing rule, and two- or three-cell rows are painted only when the visible range lies past
 * them. Each override first checks one bit of SwordSwitches.switches3 and, if SwordProxy reports
 * the call supported, returns without running its own body.
 */
package com.tencent.qqmusiccar.v3.home.mine.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.common.song.SongInfoV3ViewHolder
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

@Suppress("MemberVisibilityCanBePrivate")
class MineRecyclerViewDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[974].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(outRect, view, parent, state), this, 30199).isSupported
        ) {
            return
        }
        // Any layout manager other than GridLayoutManager leaves the offsets untouched.
        val layoutManager = parent.layoutManager as? GridLayoutManager
            ?: return
        val spanCount = layoutManager.getSpanCount()
        val position = parent.getChildAdapterPosition(view)
        val spanSize = layoutManager.getSpanSizeLookup().getSpanSize(position)
        val spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount)
        // clNum assumes every cell in the row has this position's span size, so spanCount 12 with
        // span size 3 gives 4 columns.
        val clNum = spanCount / spanSize
        // Positions 0 to 4 get only horizontal gaps and no bottom spacing. With two columns the
        // left cell gets 3.5dp on its right and the right cell 3.5dp on its left, 7dp between
        // them. Column counts other than 2 and 3 get nothing here.
        if (position <= 4) {
            when (clNum) {
                2 -> {
                    if (spanIndex == 0) {
                        outRect.right = 3.5f.dpToPx()
                    } else if (spanIndex == spanCount / 2) {
                        outRect.left = 3.5f.dpToPx()
                    }
                }

                3 -> {
                    // gap is 14dp split three ways. Where 14dp is 14px, gap is about 4.67, so the
                    // first cell gets right 4, the last gets left 4, and a middle cell gets 2 on
                    // each side after truncation.
                    val gap = 14.dpToPxInt() / 3.0f
                    if (spanIndex == 0) {
                        outRect.right = gap.toInt()
                    } else if (spanIndex == spanCount - spanSize) {
                        outRect.left = gap.toInt()
                    } else {
                        outRect.left = ((gap / 2.0f).toInt()).also { outRect.right = it }
                    }
                }
            }
            return
        }

        // Single-column rows past the first five positions get no offsets, not even bottomSpacing.
        if (clNum == 1) {
            return
        }
        // Spread the outer and inner gaps evenly over the columns
        val outer = 10.dpToPxInt()
        val inner = 7.dpToPxInt()
        val index = spanIndex / spanSize
        // offset is the total horizontal inset each cell carries so that all columns stay equally
        // wide, and floatleft shrinks by (inner - offset) per column. With 1px per dp and 4
        // columns, offset = (20 + 21) / 4 = 10.25, giving left/right of 10/0, 7/4, 4/7 and 0/10:
        // outer edges of 10 and inner gaps of 7, 8 and 7 after rounding.
        val offset = (outer * 2f + inner * (clNum - 1)) * 1f / clNum
        val floatleft = outer + index * (inner - offset)
        outRect.left = Math.round(floatleft)
        outRect.right = Math.round(offset - floatleft)
        outRect.bottom = bottomSpacing
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[974].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(canvas, parent, state), this, 30197).isSupported
        ) {
            return
        }
        super.onDraw(canvas, parent, state)
        val layoutManager = parent.layoutManager as? GridLayoutManager
            ?: return
        var firstVisualPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisualPosition = layoutManager.findLastVisibleItemPosition()

        // -1 means no visible item, for example with an empty adapter, so nothing is drawn.
        if (firstVisualPosition == -1 || lastVisualPosition == -1) {
            return
        }
        val spanCount = layoutManager.getSpanCount()
        val rectRight = parent.right
        // The band's right edge is the RecyclerView's right minus the start padding of its parent
        // view, or minus 0 when that parent is not a ViewGroup.
        val padding = (parent.parent as? ViewGroup)?.paddingStart ?: 0
        if (firstVisualPosition > lastVisualPosition) {
            return
        }
        // Paint a background behind each row; the last visible row gets rounded bottom corners
        while (true) {
            // The column count is recomputed for each visible position, so rows with different
            // span sizes are judged separately.
            val clNum = spanCount / layoutManager.getSpanSizeLookup().getSpanSize(firstVisualPosition)
            // Rows of four to seven columns are always painted. Two- and three-column rows are
            // painted only when both ends of the visible range are at position 5 or later, and
            // single-column rows only when the holder is a SongInfoV3ViewHolder.
            if (clNum == 5
                || clNum == 4
                || clNum == 6
                || clNum == 7
                || clNum == 3 && lastVisualPosition >= 5 && firstVisualPosition >= 5
                || clNum == 2 && lastVisualPosition >= 5 && firstVisualPosition >= 5
                || clNum == 1 && parent.findViewHolderForAdapterPosition(firstVisualPosition) is SongInfoV3ViewHolder
            ) {
                // Only the position that starts a row (span index 0) draws, so each band is drawn
                // once. It spans from x 0, and from the item's top to its bottom plus
                // bottomSpacing.
                if (layoutManager.getSpanSizeLookup().getSpanIndex(firstVisualPosition, spanCount) == 0) {
                    val imageView = layoutManager.findViewByPosition(firstVisualPosition)
                    if (imageView != null) {
                        // True when the row starting here reaches the last visible position; e.g.
                        // first 8, clNum 4 and last 10 give 11 >= 10.
                        val isLastLow = firstVisualPosition + clNum - 1 >= lastVisualPosition
                        val rect = RectF(
                            0f,
                            imageView.top.toFloat(),
                            (rectRight - padding).toFloat(),
                            (imageView.bottom + bottomSpacing).toFloat()
                        )
                        if (isLastLow) {
                            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
                            // The round rect rounds all four corners. Drawing a square rect over
                            // it down to cornerRadius above the item's bottom covers the top
                            // corners, so only the bottom ones stay rounded.
                            rect.bottom = imageView.bottom - cornerRadius
                            canvas.drawRect(rect, paint)
                        } else {
                            canvas.drawRect(rect, paint)
                        }
                    }
                }
            }
            // Every position from first to last visible is visited inclusively; checking before
            // the increment stops the loop at lastVisualPosition.
            if (firstVisualPosition == lastVisualPosition) {
                break
            }
            firstVisualPosition++
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[974].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(canvas, parent, state),
                this,
                30198
            ).isSupported
        ) {
            return
        }
        // Nothing is drawn over the items; only the base behaviour runs.
        super.onDrawOver(canvas, parent, state)
    }

    private val cornerRadius = 7f.dpToPx().toFloat()
    private val bottomSpacing = 10.dpToPxInt()
    private val paint = Paint()

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below the declaration of paint.
     */
    init {
        paint.color = SkinCompatResources.getColor(R.color.md1)
    }

    /**
     * Changes only the paint. The new colour shows on the RecyclerView's next draw pass, which
     * this method does not request.
     */
    fun setPaintColor(color: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[974].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyOneArg(color, this, 30196).isSupported
        ) {
            return
        }
        paint.color = color
    }

    companion object
}
