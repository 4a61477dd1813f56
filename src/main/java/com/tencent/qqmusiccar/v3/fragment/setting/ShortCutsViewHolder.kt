/*
 * Renders the settings row of shortcut buttons for sound quality, sound effect, skin, cache
 * clearing and style center. onHolderCreated finds the five TextViews and tags each one with its
 * icon resource. It wires clicks that log ClickStatistics and open the matching screen, then sizes
 * the icons and padding from a 55 dp width. updateItem runs on each bind: it shows or hides each
 * button from the ShortCuts flags, sets the titles and redraws the icons through fillDrawable.
 * fillDrawable depends on the tags and on drawableSize, so onHolderCreated must run before any
 * bind.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.settings.common.CleanCacheFragment
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment
import com.tencent.qqmusiccar.v2.fragment.settings.player.StyleFragment
import com.tencent.qqmusiccar.v2.fragment.soundeffect.SoundEffectNavFragment
import com.tencent.qqmusiccar.v3.model.setting.ShortCuts
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

@BindLayout(id = R.layout.setting_item_shortcuts)
class ShortCutsViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<ShortCuts>(itemView, cleanAdapter) {
    /**
     * Each of the five stays null until onHolderCreated and is accessed with ?. after that.
     */
    private var tvQuality: TextView? = null
    private var tvEffect: TextView? = null
    private var tvSkin: TextView? = null
    private var tvClear: TextView? = null
    private var tvSettingStyleCenter: TextView? = null
    /**
     * Side length in px of the square top icon. It is 0 until onHolderCreated computes it, and
     * fillDrawable uses it for the icon bounds.
     */
    private var drawableSize: Int = 0

    /**
     * Gives each non-null view a tinted top icon. A padding below 0, the default, leaves the
     * view's padding unchanged.
     */
    fun fillDrawable(tvList: List<TextView?>, padding: Int = -1) {
        val swordTemp = SwordSwitches.switches3
        if (swordTemp != null && (swordTemp[367].toInt() shr 3 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(tvList, padding),
                this@ShortCutsViewHolder,
                25340
            ).isSupported
        ) {
            return
        }
        tvList.forEach {
            if (it == null) return@forEach
            // each view's tag holds its drawable resource id
            val drawable =
                SkinCompatResources.getDrawable(it.tag.toString().toInt())?.apply {
                    // SRC_IN keeps the icon's shape but fills it with the skin's c1 color. The
                    // color is read on every call, so each bind uses the current skin.
                    val colorFilter = PorterDuffColorFilter(
                        SkinCompatResources.getColor(com.tencent.qqmusiccar.R.color.c1),
                        PorterDuff.Mode.SRC_IN
                    )
                    setColorFilter(colorFilter)
                }
            // setCompoundDrawables needs explicit bounds. While drawableSize is still 0 the icon
            // has no size. A null drawable clears the top icon.
            drawable?.setBounds(0, 0, drawableSize, drawableSize)
            it.setCompoundDrawables(null, drawable, null, null)
            if (padding >= 0) {
                // Top and bottom get the same padding, and left and right are reset to 0.
                it.setPadding(0, padding, 0, padding)
            }
        }
    }

    override fun onHolderCreated(itemView: View) {
        val swordTemp = SwordSwitches.switches3
        if (swordTemp != null && (swordTemp[367].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(
                itemView,
                this@ShortCutsViewHolder,
                25339
            )
                .isSupported
        ) {
            return
        }
        // Base button width in px. Both the icon size and the vertical padding are derived from
        // it.
        val width = dpToPxInt(55)
        tvQuality = itemView.findViewById<TextView?>(com.tencent.qqmusiccar.R.id.tv_setting_quality).apply {
            // fillDrawable parses this tag back with toString().toInt(), so the tag must stay an
            // integer resource id or the parse throws.
            tag = com.tencent.qqmusiccar.R.drawable.icon_quality
            setOnClickListener {
                val swordTemp1 = SwordSwitches.switches3
                if (swordTemp1 != null && (swordTemp1[367].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(
                        it,
                        null,
                        25342
                    ).isSupported
                ) {
                    return@setOnClickListener
                }
                // Each of these four shortcuts sends a shared event with its position in addInt9
                // (6 for quality through 9 for clear) plus one event of its own, then opens its
                // screen.
                ClickStatistics.obtainByType(1011638).addInt9(6).submit()
                ClickStatistics.obtainByType(1011644).submit()
                NavControllerProxy.navigate(SoundQualityV3Fragment::class.java)
            }
        }

        tvEffect = itemView.findViewById<TextView>(com.tencent.qqmusiccar.R.id.tv_setting_effect).apply {
            tag = com.tencent.qqmusiccar.R.drawable.icon_effect
            setOnClickListener {
                val swordTemp2 = SwordSwitches.switches3
                if (swordTemp2 != null && (swordTemp2[367].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(
                        it, null, 25343
                    ).isSupported
                ) {
                    return@setOnClickListener
                }
                ClickStatistics.obtainByType(1011638).addInt9(7).submit()
                ClickStatistics.obtainByType(1011645).submit()
                // The effect shortcut opens through SoundEffectNavFragment.show and passes its
                // click id in the bundle instead of using NavControllerProxy.
                SoundEffectNavFragment.show(Bundle().apply {
                    putInt("click_id", 1011649)
                })
            }
        }

        tvSkin = itemView.findViewById<TextView>(com.tencent.qqmusiccar.R.id.tv_setting_skin).apply {
            tag = com.tencent.qqmusiccar.R.drawable.icon_skin
            setOnClickListener {
                val swordTemp3 = SwordSwitches.switches3
                if (swordTemp3 != null && (swordTemp3[367].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(
                        it, null, 25344
                    ).isSupported
                ) {
                    return@setOnClickListener
                }
                ClickStatistics.obtainByType(1011638).addInt9(8).submit()
                ClickStatistics.obtainByType(1011656).submit()
                NavControllerProxy.navigate(DayNightFragment::class.java)
            }
        }

        tvClear = itemView.findViewById<TextView>(com.tencent.qqmusiccar.R.id.tv_setting_clear).apply {
            tag = com.tencent.qqmusiccar.R.drawable.icon_clear
            setOnClickListener {
                val swordTemp4 = SwordSwitches.switches3
                if (swordTemp4 != null && (swordTemp4[368].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(
                        it, null, 25346
                    ).isSupported
                ) {
                    return@setOnClickListener
                }
                ClickStatistics.obtainByType(1011638).addInt9(9).submit()
                ClickStatistics.obtainByType(1019261).submit()
                NavControllerProxy.navigate(CleanCacheFragment::class.java)
            }
        }
        tvSettingStyleCenter = itemView.findViewById<TextView>(com.tencent.qqmusiccar.R.id.tv_setting_style_center)
            .apply {
                tag = com.tencent.qqmusiccar.R.drawable.icon_skin_center
                setOnClickListener {
                    val swordTemp5 = SwordSwitches.switches3
                    if (swordTemp5 != null && (swordTemp5[368].toInt() and 1) > 0 && SwordProxy.proxyOneArg(
                            it, null, 25345
                        ).isSupported
                    ) {
                        return@setOnClickListener
                    }
                    // The style-center shortcut sends only its own event, without the shared one.
                    ClickStatistics.obtainByType(1021799).submit()
                    StyleFragment.open()
                }
            }

        // Worked example, assuming dpToPxInt(55) gives 55 and dpToPxInt(11) gives 11: drawableSize
        // = (55 * 0.36).toInt() = 19, and extraMargin = (55 - 11 - 19) / 2 = 12, so each button
        // gets 12 px above and below. Integer division drops the odd pixel.
        drawableSize = (width * 0.36f).toInt()
        val extraMargin = (width - dpToPxInt(11) - drawableSize) / 2
        // Must come after drawableSize is assigned; called earlier, it would give the icons
        // zero-size bounds.
        fillDrawable(
            tvList = listOf(
                tvQuality,
                tvEffect,
                tvSkin,
                tvClear,
                tvSettingStyleCenter
            ),
            padding = extraMargin
        )
    }

    override fun updateItem(data: ShortCuts, itemIndex: Int) {
        val swordTemp = SwordSwitches.switches3
        if (swordTemp != null && (swordTemp[367].toInt() shr 4 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(data, itemIndex),
                this@ShortCutsViewHolder,
                25341
            ).isSupported
        ) {
            return
        }
        // GONE, not INVISIBLE, so hidden shortcuts take no space and the remaining ones close up.
        tvQuality?.visibility = if (data.isQualityShow) View.VISIBLE else View.GONE
        tvEffect?.visibility = if (data.isEffectShow) View.VISIBLE else View.GONE
        tvSkin?.visibility = if (data.isSkinShow) View.VISIBLE else View.GONE
        tvClear?.visibility = if (data.isClearShow) View.VISIBLE else View.GONE
        tvSettingStyleCenter?.visibility =
            if (data.isSettingStyleCenterShow) View.VISIBLE else View.GONE

        // Text and contentDescription get the same title, so screen readers announce what is
        // shown.
        tvQuality?.text = data.qualityTitle
        tvQuality?.contentDescription = data.qualityTitle
        tvEffect?.text = data.effectTitle
        tvEffect?.contentDescription = data.effectTitle
        tvSkin?.text = data.skinTitle
        tvSkin?.contentDescription = data.skinTitle
        tvClear?.text = data.clearTitle
        tvClear?.contentDescription = data.clearTitle
        tvSettingStyleCenter?.text = data.settingStyleCenterTitle
        tvSettingStyleCenter?.contentDescription = data.settingStyleCenterTitle

        // No padding argument is passed, so the padding set in onHolderCreated stays. Only the
        // icons and their tint are redrawn.
        fillDrawable(
            tvList = listOf(
                tvQuality,
                tvEffect,
                tvSkin,
                tvClear,
                tvSettingStyleCenter
            )
        )
    }
}
