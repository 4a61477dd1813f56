/*
 * Binds an AppStylePreviewItem to a preview image cell and stores a click callback passed in
 * through IInterceptClick. updateItem picks the image source in order: a nonzero resId goes
 * through getPortraitResId and is set directly, otherwise a non-null url is loaded with Glide,
 * otherwise the Glide request is cleared and a placeholder view is shown. It then sets the image's
 * aspect ratio from the current orientation. onHolderCreated assigns the lateinit views, so it
 * must run before updateItem; each method returns early when its SwordSwitches bit is set and
 * SwordProxy reports isSupported.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.style

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.getPortraitResId

@BindLayout(id = R.layout.item_style_preview_item)
class StylePreviewItemHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<AppStylePreviewItem>(itemView, cleanAdapter), IInterceptClick {

    private lateinit var ivExample: AppCompatImageView
    private lateinit var ivExamplePlaceholder: AppCompatImageView

    private var click: ((PlayerStyleData) -> Unit)? = null
    /**
     * These are ConstraintLayout width:height ratios: portrait cells are 165 wide by 220 high, and
     * landscape cells are 250 wide by 140 high.
     */
    private val ITEM_PORT_PERCENT = "165:220"
    private val ITEM_LAND_PERCENT = "250:140"

    override fun onHolderCreated(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1323].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(view, this, 10587).isSupported
        ) {
            return
        }
        ivExample = view.findViewById(R.id.player_preview_pic)
        ivExamplePlaceholder = view.findViewById(R.id.player_preview_pic_placeholder)
    }

    @SuppressLint("CheckResult")
    override fun updateItem(item: AppStylePreviewItem, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1323].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any>(item, position),
                this,
                10588
            ).isSupported
        ) {
            return
        }
        if (item.resId != 0) {
            // Clearing first cancels any Glide load still aimed at this recycled view, so a late
            // network image cannot replace the local resource.
            GlideApp.with(ivExample).clear(ivExample)
            ivExample.setImageDrawable(null)
            ivExample.background = null
            ivExample.setImageResource(getPortraitResId(MusicApplication.getContext(), item.resId))
            ivExamplePlaceholder.isVisible = false
        } else {
            if (item.url != null) {
                GlideApp.with(ivExample).load(item.url).into(ivExample)
            } else {
                GlideApp.with(ivExample).clear(ivExample)
                ivExamplePlaceholder.isVisible = true
            }
        }
        (ivExample.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
            if (UIResolutionHandle.isCurrentPortrait()) {
                ITEM_PORT_PERCENT
            } else {
                ITEM_LAND_PERCENT
            }
    }

    override fun setClickIntercept(method: (StyleData) -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1323].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(method, this, 10589).isSupported
        ) {
            return
        }
        // Each call replaces the earlier callback.
        this.click = method
    }
}
