/*
 * Turns one source color into a foreground and background pair according to the template type
 * given at construction. Type 0 hands the work to AITemplateTextColorNormalMagicColor, which picks
 * both colors from its own hue tables. Any other type maps the hue to one of 25 fixed foreground
 * colors and pairs it with the same dark gray background each time. Grays and near-blacks skip the
 * hue table and get a neutral gray foreground.
 */
package com.tencent.qqmusic.openapisdk.playerui.magiccolor

import android.graphics.Color
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerDefineMagicColorUtils

/**
 * AI官方模板色系生成规则
 */
class AITemplateColorMagicColor(private val templateType: Int) : IDefineMagicColor {

    companion object {}

    /**
     * Created with every instance but used only when templateType is 0.
     */
    private val textColorNormal: AITemplateTextColorNormalMagicColor =
        AITemplateTextColorNormalMagicColor()

    /**
     * Returns (foreground, background); e.g. type 1 with pure red has hue 0, s=1, v=1, so it
     * yields #FF5865 over the HSV(0, 0, 0.25) dark gray.
     */
    fun getMagicColors(color: Int): Pair<Int, Int> {
        return when (templateType) {
            0 -> {
                textColorNormal.getMagicColors(color)
            }

            /**
             * 前景色 背景色的方案规则
             */
            else -> {
                val foregroundColor = pickHueColor(color)
                //背景色目前都一样，但是代码逻辑一样，所以阅读起来没差别。
                val backgroundColor = Color.HSVToColor(floatArrayOf(0f, 0f, 0.25f))
                foregroundColor to backgroundColor
            }
        }
    }

    /**
     * 根据HSV色相值映射到色系表格
     */
    private fun pickHueColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        val s = hsv[1]
        val v = hsv[2]
        // Low saturation or value leaves no meaningful hue, so white, gray and near-black inputs
        // all get #666666 instead of a hue band.
        if (s <= 0.12f || v <= 0.12f) {
            return PlayerDefineMagicColorUtils.parseColor("#666666")
        }
        val h = hsv[0]

        // toInt truncates, so hue 52.7 becomes 52 and picks #FFD23F, while 53.0 picks #FFF94A; the
        // integer bands run from 0 to 360 without gaps, so only a hue outside that span reaches
        // the else branch.
        return when (h.toInt()) {
            in 0..10 -> PlayerDefineMagicColorUtils.parseColor("#FF5865")
            in 11..20 -> PlayerDefineMagicColorUtils.parseColor("#FF814E")
            in 21..30 -> PlayerDefineMagicColorUtils.parseColor("#FF913E")
            in 31..40 -> PlayerDefineMagicColorUtils.parseColor("#FFAC38")
            in 41..52 -> PlayerDefineMagicColorUtils.parseColor("#FFD23F")
            in 53..63 -> PlayerDefineMagicColorUtils.parseColor("#FFF94A")
            in 64..75 -> PlayerDefineMagicColorUtils.parseColor("#E2FF4B")
            in 76..88 -> PlayerDefineMagicColorUtils.parseColor("#BBFF46")
            in 89..100 -> PlayerDefineMagicColorUtils.parseColor("#A0FF5C")
            in 101..121 -> PlayerDefineMagicColorUtils.parseColor("#7EFF64")
            in 122..136 -> PlayerDefineMagicColorUtils.parseColor("#5EFF7B")
            in 137..152 -> PlayerDefineMagicColorUtils.parseColor("#29F07A")
            in 153..165 -> PlayerDefineMagicColorUtils.parseColor("#3BE5AA")
            in 166..180 -> PlayerDefineMagicColorUtils.parseColor("#38ECD6")
            in 181..200 -> PlayerDefineMagicColorUtils.parseColor("#23D4FF")
            in 201..220 -> PlayerDefineMagicColorUtils.parseColor("#408FFF")
            in 221..256 -> PlayerDefineMagicColorUtils.parseColor("#6571FF")
            in 257..265 -> PlayerDefineMagicColorUtils.parseColor("#8E50FF")
            in 266..278 -> PlayerDefineMagicColorUtils.parseColor("#A55BE7")
            in 279..290 -> PlayerDefineMagicColorUtils.parseColor("#C85DF2")
            in 291..305 -> PlayerDefineMagicColorUtils.parseColor("#F768FC")
            in 306..321 -> PlayerDefineMagicColorUtils.parseColor("#FF6BDF")
            in 322..334 -> PlayerDefineMagicColorUtils.parseColor("#FF71C1")
            in 335..347 -> PlayerDefineMagicColorUtils.parseColor("#F36394")
            in 348..360 -> PlayerDefineMagicColorUtils.parseColor("#FF5A67")
            else -> PlayerDefineMagicColorUtils.parseColor("#666666")
        }
    }

}
