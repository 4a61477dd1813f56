package com.tencent.qqmusiccar.v2.fragment.hifi.home

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.hifi.HiFiAreaTitleFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.HifiSurroundSoundTitleFragment
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeCardData
import com.tencent.qqmusiccar.v2.utils.GlideUtils

/**
 * Banner at the head of the HiFi home list (row 0, [HiFiHomeType.TYPE_HEADER]). It shows one entry
 * per area card of the list (the card's cover and title); tapping an entry opens that area's page.
 * The root view of the header layout is the LinearLayout the entries are added to.
 */
open class HiFiHomeHeaderItem(itemView: View) : HiFiHomeViewHolder(itemView) {

    private val container = itemView as ViewGroup

    /**
     * Rebuilds the entries from the whole card list; the adapter calls this for the header row in
     * place of [bind].
     */
    fun bindCardList(cards: List<HiFiHomeCardData>) {
        container.removeAllViews()
        cards.forEach { card ->
            container.addView(createEntry(card))
        }
    }

    private fun createEntry(card: HiFiHomeCardData): View {
        val context = itemView.context
        val resources = itemView.resources
        val coverSize = resources.getDimensionPixelSize(R.dimen.dp_70)
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_8)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(spacing, spacing, spacing, spacing)
            addView(AppCompatImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(coverSize, coverSize)
                scaleType = ImageView.ScaleType.CENTER_CROP
                GlideUtils.loadImage(this, card.imageUrl)
            })
            addView(AppCompatTextView(context).apply {
                text = card.title
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setTextColor(SkinCompatResources.getColor(context, R.color.white_80))
                gravity = Gravity.CENTER
            })
            setOnClickListener { openArea(card) }
        }
    }

    /**
     * Opens the page of the card's area, as the card's own title does: the hi-res and dolby areas
     * share the area title page (by mode), 5.1 has the surround sound page.
     */
    protected open fun openArea(card: HiFiHomeCardData) {
        when (card.hifiType) {
            HiFiHomeType.TYPE_HI_RES -> NavControllerProxy.navigate(
                HiFiAreaTitleFragment::class.java,
                Bundle().apply { putString("mode", "hi-res") }
            )
            HiFiHomeType.TYPE_DOLBY -> NavControllerProxy.navigate(
                HiFiAreaTitleFragment::class.java,
                Bundle().apply { putString("mode", "dolby") }
            )
            HiFiHomeType.TYPE_5_1 -> NavControllerProxy.navigate(HifiSurroundSoundTitleFragment::class.java)
            else -> Unit
        }
    }

    /** The header shows the whole list; it has no card of its own to bind. */
    override fun bind(cardData: HiFiHomeCardData, position: Int) {
    }

    override fun recycle() {
    }
}
