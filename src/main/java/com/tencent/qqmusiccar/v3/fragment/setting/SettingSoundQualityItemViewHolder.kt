/*
 * Binds one sound-quality choice in a settings list, from a QualitySetting, to a row of icon,
 * texts, VIP badge, selection mark and a save-flow label. onHolderCreated finds the six child
 * views once and stores them in the properties. updateItem then fills those views from each item
 * and sets a row click that asks QualityPreferViewModel to select that item's quality. Each
 * accessor and method first tests one bit of SwordSwitches.switches3 and, when the bit is set and
 * SwordProxy reports isSupported, skips its own body. If updateItem ran before onHolderCreated,
 * the views would still be null and every safe call in it would do nothing.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v3.model.setting.QualitySetting
import com.tencent.qqmusiccar.v3.view.GradientSvgView
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityPreferViewModel

@BindLayout(
    id = R.layout.setting_item_sound_quality
)
class SettingSoundQualityItemViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<QualitySetting>(
    itemView, cleanAdapter
) {

    // Sword hotfix hook: when the switch bit is set, a patched implementation may take over the call
    var icon: GradientSvgView? = null
        get() {
            val switches3 = SwordSwitches.switches3
            // Each property uses two bits. For icon, the getter tests bit 0 of byte 359 and the
            // setter tests bit 1. Later members take the following bits in order, moving on to
            // byte 360 after bit 7, up to bit 7 of byte 360 for the row click. A null switches3
            // array skips the check.
            if (switches3 != null && (switches3[359].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 25273)
                if (result.isSupported) {
                    // When the proxy handles the read, its result is returned in place of the
                    // stored view.
                    return result.result as GradientSvgView?
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            // Because of the short-circuit &&, the proxy is only asked when the bit is set; if it
            // reports isSupported, the field keeps its previous value.
            if (switches3 != null && (switches3[359].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 25274).isSupported
            ) return
            field = value
        }
    var title: AppCompatTextView? = null
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[359].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 25275)
                if (result.isSupported) {
                    return result.result as AppCompatTextView?
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[359].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 25276).isSupported
            ) return
            field = value
        }
    var subTitle: AppCompatTextView? = null
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[359].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 25277)
                if (result.isSupported) {
                    return result.result as AppCompatTextView?
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[359].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 25278).isSupported
            ) return
            field = value
        }
    var vipIcon: AppCompatImageView? = null
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[359].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 25279)
                if (result.isSupported) {
                    return result.result as AppCompatImageView?
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[359].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 25280).isSupported
            ) return
            field = value
        }
    var select: AppCompatImageView? = null
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[360].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 25281)
                if (result.isSupported) {
                    return result.result as AppCompatImageView?
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[360].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 25282).isSupported
            ) return
            field = value
        }
    var saveFlow: AppCompatTextView? = null
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[360].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 25283)
                if (result.isSupported) {
                    return result.result as AppCompatTextView?
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[360].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 25284).isSupported
            ) return
            field = value
        }
    override fun onHolderCreated(view: View) {
        val switches3 = SwordSwitches.switches3
        // When this call is proxied, no view is looked up and every view property stays null
        // unless the proxy sets it.
        if (
            switches3 != null && (switches3[360].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(
                view,
                this,
                25285
            ).isSupported
        ) return
        // Each assignment goes through the property setter above, so it can be intercepted as
        // well; findViewById gives null when the id is absent from the inflated layout.
        icon = view.findViewById(R.id.settings_item_quality_icon)
        title = view.findViewById(R.id.settings_item_quality_title)
        subTitle = view.findViewById(R.id.settings_item_quality_subtitle)
        vipIcon = view.findViewById(R.id.settings_item_quality_vip)
        select = view.findViewById(R.id.settings_item_quality_select)
        saveFlow = view.findViewById(R.id.settings_item_quality_save_flow)
    }

    /**
     * Maps a quality code to the row's accessibility text. For example, 22 yields "SQ" exactly as
     * 6 does, 13 yields "hi res", and any unlisted value such as 7 yields an empty string.
     */
    fun toDescription(quality: Int): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[360].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(quality, this, 25287)
            if (result.isSupported) return result.result as String
        }
        // Every branch returns directly, so the value of the when expression itself is never used.
        return when (quality) {
            4 -> {
                return "标准"
            }
            5 -> {
                return "HQ"
            }
            6 -> {
                return "SQ"
            }
            13 -> {
                return "hi res"
            }
            22 -> {
                return "SQ"
            }
            else -> {
                return ""
            }
        }
    }

    override fun updateItem(data: QualitySetting, position: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[360].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    data,
                    position
                ),
                this,
                25286
            ).isSupported
        ) return
        // Each bind overwrites the row's tag with this item's rect.
        itemView.tag = data.rect
        // Four specific drawable ids are shown as a gradient plus a raw SVG instead of the plain
        // drawable; the galaxy-multi and master entries reuse the galaxy2 gradient with their own
        // SVG.
        when (data.icon) {
            R.drawable.icon_quality_dolby -> {
                icon?.setGradientSvgResId(
                    R.drawable.gradient_dolby_quality,
                    R.raw.dolby_quality
                )
            }

            R.drawable.icon_quality_galaxy_2 -> {
                icon?.setGradientSvgResId(
                    R.drawable.gradient_galaxy2_quality,
                    R.raw.galaxy2_quality
                )
            }

            R.drawable.icon_quality_galaxy_multi -> {
                icon?.setGradientSvgResId(
                    R.drawable.gradient_galaxy2_quality,
                    R.raw.galaxy_multi_quality
                )
            }

            R.drawable.icon_quality_master -> {
                icon?.setGradientSvgResId(
                    R.drawable.gradient_galaxy2_quality,
                    R.raw.master_tape_quality
                )
            }

            else -> {
                // Zero ids are passed for the gradient here, and the plain drawable is set only
                // when the id is nonzero.
                icon?.setGradientSvgResId(0, 0)
                if (data.icon != 0) {
                    icon?.setImageResource(data.icon)
                }
            }
        }
        // Visibility depends only on whether the id is zero, so the four gradient cases above are
        // always shown.
        icon?.visibility = if (data.icon != 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        title?.text = data.title
        subTitle?.text = data.subTitle
        // The badge shows only for a positive vipType, but the Glide load below runs either way,
        // with the type as a decimal string, so 0 is passed as "0".
        vipIcon?.visibility = if (data.vipType > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        vipIcon?.let {
            GlideUtils.loadIconByType(data.vipType.toString(), it)
        }

        select?.isSelected = data.select
        // Built from toDescription, so a quality with no entry there leaves the row with an empty
        // description.
        itemView.contentDescription = toDescription(data.quality)
        // The listener is replaced on each bind and captures this bind's data. Its proxy check
        // passes the holder, data and clicked view with a null receiver.
        itemView.setOnClickListener {
            val clickSwitches = SwordSwitches.switches3
            if (clickSwitches != null && (clickSwitches[360].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(
                        this,
                        data,
                        it
                    ),
                    null,
                    25288
                ).isSupported
            ) return@setOnClickListener
            // If getViewModel returns null, the click does nothing; otherwise the item's quality
            // code is passed with false as the second argument.
            getViewModel(QualityPreferViewModel::class.java)?.selectQuality(data.quality, false)
        }

        // The save-flow label appears only for quality 22, the code that toDescription also labels
        // "SQ".
        saveFlow?.visibility = if (data.quality == 22) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
