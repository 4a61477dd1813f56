/*
 * Builds and binds one row of a hot-search word list. The companion's create assembles a
 * horizontal LinearLayout in code, holding a rank text view and a title text view, and passes both
 * views straight to the constructor. bindData shows or hides the rank from the item's order info
 * and picks its colour and weight from the top flag. It then fills the title and wires the row
 * click to send the HotKey and tab name to the callback.
 */
package com.tencent.qqmusiccar.v2.fragment.search.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.model.HotKey
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.setRoundRectRipple
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatTextView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import com.lordaren.qqmusiccar.design.TextWeight
import kotlin.jvm.JvmStatic

/**
 * tvIndex and tvTitle are the same views that create adds to itemView, so binding never looks them
 * up by id.
 */
class HotWordItemViewHolder(itemView: View,
                            private val callback: (HotKey, String) -> Unit,
                            private val tvIndex: SkinCompatTextView,
                            private val tvTitle: SkinCompatTextView
) : RecyclerView.ViewHolder(itemView) {

    fun bindData(data: HotKey, position: Int, tabName: String) {
        // orderType 0 hides the rank and frees its space. Type 1 shows the rank only for a
        // positive orderNum, so 0 or null hides it. Any other type, a null orderInfo included,
        // uses INVISIBLE, which keeps the rank's width so the title starts at the same offset.
        when (data.orderInfo?.orderType) {
            0 -> {
                tvIndex.visibility = View.GONE
            }

            1 -> {
                if ((data.orderInfo?.orderNum ?: 0) > 0) {
                    tvIndex.visibility = View.VISIBLE
                } else {
                    tvIndex.visibility = View.GONE
                }
            }

            else -> {
                tvIndex.visibility = View.INVISIBLE
            }
        }

        // The text is set even while hidden, and a null orderNum gives an empty string, so a
        // reused row drops its old number.
        tvIndex.text = data.orderInfo?.orderNum?.toString() ?: ""
        // Colour and weight are set on every bind, in both branches, so a reused holder does not
        // keep the previous item's style.
        tvIndex.setTextColor(
            SkinCompatResources.getColorFromContext(
                itemView.context, if (isNeedTop(data)) {
                    R.color.like
                } else {
                    R.color.c2
                }
            )
        )
        tvIndex.setTextWeight(if (isNeedTop(data)) {
            TextWeight.TEXT_BOLD
        } else {
            TextWeight.TEXT_MEDIUM
        })

        // The title words are joined with spaces and trimmed, and if nothing remains the raw query
        // is shown. For example, ["", " "] joins to "  ", trims to empty and falls back to query.
        titleView@ tvTitle.text = data.vecTitle.joinToString(" ").trim().let {
            it.ifEmpty { null } ?: data.query
        }
        tvTitle.setTextColor(SkinCompatResources.getColorFromContext(itemView.context, R.color.c2))
        tvTitle.setTextSizeAndWeight(TextSizeAndWeight.BodyL32R)

        itemView.setRoundRectRipple()
        // The listener is replaced on each bind, so a click reports this item and tab rather than
        // the ones the reused view showed before.
        itemView.setOnClickListener {
            onItemClick(this, data, tabName, it)
        }
    }

    /**
     * Only a needTop of exactly 1 counts; a null orderInfo or any other value gets the normal
     * style.
     */
    private fun isNeedTop(data: HotKey): Boolean {
        return data.orderInfo?.needTop == 1
    }

    companion object {
        @JvmStatic
        fun create(context: Context, callback: (HotKey, String) -> Unit): HotWordItemViewHolder {
            val layout = LinearLayout(context).apply {
                layoutParams =
                    RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(0, DensityUtils.instance.getDimenPixelSize(R.dimen.dp_3_5), 0, DensityUtils.instance.getDimenPixelSize(R.dimen.dp_3_5))
                orientation = LinearLayout.HORIZONTAL
            }
            val indexView = SkinCompatTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                id = R.id.hot_word_index
                setType(2)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_8sp))
                setSingleLine()
                setEllipsize(TextUtils.TruncateAt.END)
            }
            val titleView = SkinCompatTextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = DensityUtils.instance.getDimenPixelSize(R.dimen.dp_5)
                }
                id = R.id.hot_word_data
                setType(0)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_8sp))
                setTextSizeAndWeight(TextSizeAndWeight.BodyL32R)
                setSingleLine()
                setEllipsize(TextUtils.TruncateAt.END)
            }
            layout.addView(indexView)
            layout.addView(titleView)
            return HotWordItemViewHolder(layout, callback, indexView, titleView)
        }

        /**
         * Passes the bound item and its tab name to the callback the holder was built with.
         */
        private fun onItemClick(it: HotWordItemViewHolder, data: HotKey, tabName: String, view: View) {
            it.callback(data, tabName)
        }
    }

}
