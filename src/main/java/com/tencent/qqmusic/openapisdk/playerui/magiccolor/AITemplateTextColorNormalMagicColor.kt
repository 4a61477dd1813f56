/*
 * Derives a light text color and a dark background color from one source color by looking up its
 * hue in two parallel tables. Both pickers convert the color to HSV and send low-saturation or
 * low-value input to a neutral gray. Otherwise they truncate the hue to an integer and match it
 * against the same 25 bands, so one input lands on matching rows of both tables and the text stays
 * tinted like its background. AITemplateColorMagicColor uses this class for template type 0.
 */
package com.tencent.qqmusic.openapisdk.playerui.magiccolor

import android.graphics.Color
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerDefineMagicColorUtils

class AITemplateTextColorNormalMagicColor : IDefineMagicColor {
    /**
     * Returns (text, background); e.g. pure blue 0xFF0000FF has hue 240, s=1, v=1, which falls in
     * 221..256 and gives #8E97FF text on a #171B51 background.
     */
    fun getMagicColors(color: Int): Pair<Int, Int> {
        // The two pickers are independent and each converts to HSV itself, so the order of these
        // calls does not change the result.
        val textColor = pickTextColor(color)
        val backgroundColor = pickBackgroundColor(color)
        return Pair(textColor, backgroundColor)
    }

    /**
     * 选文字色
     * 根据HSV色相值映射到表格
     *
     */
    private fun pickTextColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        val s = hsv[1]
        val v = hsv[2]
        // This 0.12 threshold is the same as in pickBackgroundColor, so a gray input like #808080
        // (s=0) gets #8F8F94 text and a #1A1A1A background together rather than a hue-tinted mix.
        if (s <= 0.12f || v <= 0.12f) {
            return PlayerDefineMagicColorUtils.parseColor("#8F8F94")
        }
        val h = hsv[0]

        // Truncation decides the band: hue 100.6 becomes 100 and picks #B9FF85, while 101.0 picks
        // #A3FF90; an integer hue from 0 to 360 always matches a row, so only a value outside that
        // span falls to the gray else branch.
        return when (h.toInt()) {
            in 0..10 -> PlayerDefineMagicColorUtils.parseColor("#FFABA6")
            in 11..20 -> PlayerDefineMagicColorUtils.parseColor("#FFB395")
            in 21..30 -> PlayerDefineMagicColorUtils.parseColor("#FFB881")
            in 31..40 -> PlayerDefineMagicColorUtils.parseColor("#FFC677")
            in 41..52 -> PlayerDefineMagicColorUtils.parseColor("#FFDC6D")
            in 53..63 -> PlayerDefineMagicColorUtils.parseColor("#FFFA73")
            in 64..75 -> PlayerDefineMagicColorUtils.parseColor("#E9FF76")
            in 76..88 -> PlayerDefineMagicColorUtils.parseColor("#CEFF7B")
            in 89..100 -> PlayerDefineMagicColorUtils.parseColor("#B9FF85")
            in 101..121 -> PlayerDefineMagicColorUtils.parseColor("#A3FF90")
            in 122..136 -> PlayerDefineMagicColorUtils.parseColor("#8EFFA3")
            in 137..152 -> PlayerDefineMagicColorUtils.parseColor("#90FFBE")
            in 153..165 -> PlayerDefineMagicColorUtils.parseColor("#81FFD3")
            in 166..180 -> PlayerDefineMagicColorUtils.parseColor("#8DFFF1")
            in 181..200 -> PlayerDefineMagicColorUtils.parseColor("#72E2FF")
            in 201..220 -> PlayerDefineMagicColorUtils.parseColor("#90BEFF")
            in 221..256 -> PlayerDefineMagicColorUtils.parseColor("#8E97FF")
            in 257..265 -> PlayerDefineMagicColorUtils.parseColor("#B791FF")
            in 266..278 -> PlayerDefineMagicColorUtils.parseColor("#CA8DFF")
            in 279..290 -> PlayerDefineMagicColorUtils.parseColor("#DE8EFF")
            in 291..305 -> PlayerDefineMagicColorUtils.parseColor("#FB84FF")
            in 306..321 -> PlayerDefineMagicColorUtils.parseColor("#FF8AE6")
            in 322..334 -> PlayerDefineMagicColorUtils.parseColor("#FF8DCD")
            in 335..347 -> PlayerDefineMagicColorUtils.parseColor("#FF99BC")
            in 348..360 -> PlayerDefineMagicColorUtils.parseColor("#F3616F")
            else -> PlayerDefineMagicColorUtils.parseColor("#8F8F94")
        }
    }

    /**
     * 选背景色
     * 根据HSV色相值映射到表格
     */
    private fun pickBackgroundColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        val s = hsv[1]
        val v = hsv[2]
        // Kept equal to pickTextColor's threshold so both colors leave the hue table under the
        // same conditions.
        if (s <= 0.12f || v <= 0.12f) {
            return PlayerDefineMagicColorUtils.parseColor("#1A1A1A")
        }
        val h = hsv[0]

        // Band edges are identical to those in pickTextColor; changing the ranges in one table but
        // not the other would pair a text color and a background from different hue rows.
        return when (h.toInt()) {
            in 0..10 -> PlayerDefineMagicColorUtils.parseColor("#4E1512")
            in 11..20 -> PlayerDefineMagicColorUtils.parseColor("#482314")
            in 21..30 -> PlayerDefineMagicColorUtils.parseColor("#492A12")
            in 31..40 -> PlayerDefineMagicColorUtils.parseColor("#513610")
            in 41..52 -> PlayerDefineMagicColorUtils.parseColor("#48390C")
            in 53..63 -> PlayerDefineMagicColorUtils.parseColor("#46440B")
            in 64..75 -> PlayerDefineMagicColorUtils.parseColor("#434E08")
            in 76..88 -> PlayerDefineMagicColorUtils.parseColor("#364E0E")
            in 89..100 -> PlayerDefineMagicColorUtils.parseColor("#2B4C12")
            in 101..121 -> PlayerDefineMagicColorUtils.parseColor("#1C4B12")
            in 122..136 -> PlayerDefineMagicColorUtils.parseColor("#10471B")
            in 137..152 -> PlayerDefineMagicColorUtils.parseColor("#113D1A")
            in 153..165 -> PlayerDefineMagicColorUtils.parseColor("#0B3F2D")
            in 166..180 -> PlayerDefineMagicColorUtils.parseColor("#083832")
            in 181..200 -> PlayerDefineMagicColorUtils.parseColor("#0B3743")
            in 201..220 -> PlayerDefineMagicColorUtils.parseColor("#022845")
            in 221..256 -> PlayerDefineMagicColorUtils.parseColor("#171B51")
            in 257..265 -> PlayerDefineMagicColorUtils.parseColor("#24104A")
            in 266..278 -> PlayerDefineMagicColorUtils.parseColor("#2C0F45")
            in 279..290 -> PlayerDefineMagicColorUtils.parseColor("#31193B")
            in 291..305 -> PlayerDefineMagicColorUtils.parseColor("#421D43")
            in 306..321 -> PlayerDefineMagicColorUtils.parseColor("#401737")
            in 322..334 -> PlayerDefineMagicColorUtils.parseColor("#481D35")
            in 335..347 -> PlayerDefineMagicColorUtils.parseColor("#3E1C28")
            in 348..360 -> PlayerDefineMagicColorUtils.parseColor("#4E1319")
            else -> PlayerDefineMagicColorUtils.parseColor("#1A1A1A")
        }
    }

}
