/*
 * A compound view that shows an accompaniment icon in one of two states: on (the accompany_on
 * drawable plus a text-widget image) or default (the default drawable plus a VIP label). In both
 * states the icon is tinted with a given color. setColor stores the last color and state, so that
 * applySkin can apply them again after a skin change. setVipText reads the stored state so the
 * label stays hidden while the state is on. Each public method first tests a bit of
 * SwordSwitches.switches1, and does nothing more when that bit is set and the SwordProxy call
 * reports isSupported.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlin.jvm.JvmOverloads

class VocalAccompanyIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SkinCompatSupportable {
    private var iconImage: AppCompatImageView? = null

    private var vipText: TextView? = null

    private var textWidgetImage: AppCompatImageView? = null

    /**
     * The layout is inflated with attachToRoot true, so the children belong to this view. Any
     * reference whose id is absent from the layout stays null, and the later calls on it are
     * skipped.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_vocal_accompany_icon, this, true)
        iconImage = view.findViewById(R.id.layout_vocal_accompany_image)
        textWidgetImage = view.findViewById(R.id.player_accompany_text_widget)
        vipText = view.findViewById(R.id.layout_vocal_accompany_vip_text)
    }

    /**
     * Stays null until the first setColor call, so applySkin has nothing to redo before then.
     */
    private var colorValue: Int? = null
    /**
     * Mirrors the state from the last setColor call; setVipText reads it to decide whether the
     * label may show.
     */
    private var vocalOn = false

    /**
     * 皮肤变色 设置按钮颜色
     */
    override fun applySkin() {
        val switches1 = SwordSwitches.switches1
        val isSupported = switches1 != null && ((switches1[1078].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 8628).isSupported
        if(isSupported)
        {
            return
        }
        val colorValue = colorValue ?: return
        // Runs setColor again so both drawables are fetched anew from SkinCompatResources and
        // re-tinted with the stored color.
        setColor(colorValue, vocalOn)
    }

    fun setColor(color: Int, vocalOn: Boolean) {
        val switches1 = SwordSwitches.switches1
        val isSupported = switches1 != null && ((switches1[1078].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(color, vocalOn), this, 8626).isSupported
        // The body runs only when the gate fails, which has the same effect as the early returns
        // used by the other methods.
        if(!isSupported)
        {
            colorValue = color
            this.vocalOn = vocalOn
            if (vocalOn)
            {
                // The on state hides the VIP label whatever text it holds.
                vipText?.visibility = View.GONE
                iconImage?.setImageDrawable(SkinCompatResources.getDrawable(R.drawable.accompany_on));
                textWidgetImage?.visibility = View.VISIBLE
            }
            else
            {
                textWidgetImage?.visibility = View.GONE

                // The default state shows the label even when its text is empty, unlike
                // setVipText, which hides it in that case.
                vipText?.visibility = View.VISIBLE
                iconImage?.setImageDrawable(SkinCompatResources.getDrawable(R.drawable.icon_vocal_accompany_default))
                vipText?.setTextColor(color);
            }

            // SRC_IN keeps the drawable's alpha and replaces its colors with color, in both
            // states.
            iconImage?.setColorFilter(
                PorterDuffColorFilter(
                    color, PorterDuff.Mode.SRC_IN
                )
            )
        }

    }

    /**
     * 设置“VIP”文字内容
     */
    fun setVipText(text: String) {
        val switches1 = SwordSwitches.switches1
        val isSupported = switches1 != null && ((switches1[1078].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(text, this, 8627).isSupported
        if(isSupported)
        {
            return
        }
        vipText?.text = text
        // For example, "VIP" with vocalOn false gives VISIBLE, an empty string gives GONE, and any
        // text while vocalOn is true gives GONE.
        vipText?.visibility = if (text.isNotEmpty() && !vocalOn) View.VISIBLE else View.GONE
    }


}
