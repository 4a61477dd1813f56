/*
 * Shows a row of user icons loaded from URLs, one image view per valid entry, separated by left
 * margins. setIconList stores the list and clears the old views. If onMeasure has already run, it
 * builds the new views at once; otherwise it posts refreshRunnable to build them later.
 * refreshPending records whether such a post is queued, so that a newer list can cancel it.
 */
package com.tencent.qqmusiccar.v3.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.model.mine.UserIcon

class IconListView : LinearLayout {
    /**
     * Gap in pixels placed before every icon except the first; the styled attribute at index 0
     * overrides the 4 dp default.
     */
    private var itemMargin: Float = itemSpacing
    private var iconList: List<UserIcon>? = null
    /**
     * Set by the first onMeasure and never cleared, so from then on setIconList builds icons
     * synchronously.
     */
    private var measured = false
    private var widthExact = false
    private var heightExact = false
    /**
     * True while refreshRunnable is queued; the runnable clears it after building, and setIconList
     * clears it when removing the callback.
     */
    private var refreshPending = false
    private val refreshRunnable = Runnable {
        refreshIcons()
        refreshPending = false
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconListView)
        itemMargin = typedArray.getDimension(0, itemSpacing)
        typedArray.recycle()
    }

    private val logTag = "IconListView"

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measured = true
        widthExact = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
        heightExact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
    }

    /**
     * Appends one image view per valid icon without removing existing children, so callers must
     * clear the layout first, as setIconList does before both its direct and posted builds.
     */
    private fun refreshIcons() {
        val userIcons = iconList
        if (userIcons.isNullOrEmpty()) {
            return
        }

        MLog.i(logTag, "refreshIconListView")

        iconList?.forEachIndexed { index, iconInfo ->
            if (iconInfo.isValid()) {
                val imageView = AppCompatImageView(context)

                // Size is the data's pixel size divided by 3.2 and read as dp, e.g. a height of 64
                // gives 20 dp, then converted to pixels for the screen density.
                val imageViewHeight = (iconInfo.height / 3.2).toFloat().dpToPxInt()
                val imageViewWidth = (iconInfo.width / 3.2).toFloat().dpToPxInt()

                MLog.i(
                    logTag,
                    "iconData.height = ${iconInfo.height}, " +
                        "iconData.width = ${iconInfo.width}, " +
                        "iconHeight = $imageViewHeight, " +
                        "iconWidth = $imageViewWidth"
                )

                val layoutParams = LinearLayout.LayoutParams(
                    imageViewWidth,
                    imageViewHeight
                )

                // 设置允许 imageView 居中
                if (childCount != 0) {
                    // childCount is zero only while the first icon is being added, so it sits
                    // flush and each later icon gets itemMargin on its left.
                    layoutParams.leftMargin = itemMargin.toInt()
                }
                layoutParams.gravity = Gravity.CENTER_VERTICAL

                imageView.layoutParams = layoutParams

                addView(imageView)
                // If building the load request throws, the error is logged and the empty image
                // view stays in the row.
                try {
                    GlideApp
                        .with(this)
                        .load(iconInfo.srcUrl)
                        .fitCenter()
                        .into(imageView)
                } catch (e: Exception) {
                    MLog.i(logTag, "load err:${e.message}")
                }
                // The tag is the entry's index in the full list, so the positions of invalid icons
                // are skipped.
                imageView.tag = index
            }
        }
    }

    fun setIconList(iconList: List<UserIcon>): Boolean {
        MLog.i(logTag, "setIconList, size : ${iconList.size}")
        // List equality compares elements in order using their equals, so an equal list is stored
        // but causes no rebuild.
        val theSame = this.iconList == iconList
        this.iconList = iconList
        if (theSame) {
            return false
        }
        // Drops the earlier queued rebuild so only the latest list is drawn once, and clears old
        // icons now so they do not show while a rebuild waits for the next frame.
        if (refreshPending) {
            removeCallbacks(refreshRunnable)
            refreshPending = false
        }
        removeAllViews()
        if (measured) {
            refreshIcons()
        } else {
            MLog.i(logTag, "post refreshIconListView")
            refreshPending = true
            post(refreshRunnable)
        }
        // True for any non-empty list, even when no entry passes isValid and no icon is shown.
        return !iconList.isEmpty()
    }

    companion object {
        // 图标间隔
        private val itemSpacing: Float = 4.dpToPx().toFloat()
    }

}
