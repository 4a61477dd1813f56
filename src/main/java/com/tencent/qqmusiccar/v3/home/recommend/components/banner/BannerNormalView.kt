package com.tencent.qqmusiccar.v3.home.recommend.components.banner

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.v2.ext.dpToPxInt

/**
 * One page of the recommend banner: the cover fills the page; the title and, under it, the tag
 * pill sit at the start edge, vertically centred. The holder fills the views and gives the tag
 * its cover-coloured background.
 */
class BannerNormalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val cover: ImageView = AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    val title: TextView = AppCompatTextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxInt(14).toFloat())
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
    }

    val tagView: TextView = AppCompatTextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxInt(10).toFloat())
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        val horizontal = dpToPxInt(6)
        val vertical = dpToPxInt(2)
        setPadding(horizontal, vertical, horizontal, vertical)
    }

    init {
        // ViewPager2 requires its pages to fill the pager.
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val textColumn = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))
            addView(tagView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dpToPxInt(4) })
        }
        val margin = dpToPxInt(17)
        addView(textColumn, LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            Gravity.START or Gravity.CENTER_VERTICAL
        ).apply {
            marginStart = margin
            marginEnd = margin
        })
    }
}
