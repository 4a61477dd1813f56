/*
 * Maps an input ARGB color to a fixed pair of colors from a hand-tuned table keyed by hue. The
 * color is converted to HSV. Near-gray or near-black inputs short-circuit to one neutral pair, and
 * every other input is bucketed by its truncated integer hue into one of the contiguous bands from
 * 0 to 360. Both halves of each pair come from PlayerDefineMagicColorUtils.parseColor on literal
 * hex strings, so each call builds fresh values and keeps no state. The dynamic magic-color
 * classes fall back to this mapping when their configured ranges fail.
 */
package com.tencent.qqmusiccar.v2.utils

import android.graphics.Color

/**
 * Has no fields, so an instance carries no state, and the dynamic classes each hold one as a ready
 * fallback.
 */
class DefineDarkColorfulMagicColor : IDefineMagicColor {
    /**
     * The result depends only on hue, saturation and value, never on alpha, because colorToHSV
     * reads only the RGB channels.
     */
    override fun getMagicColor(color: Int): Pair<Int, Int> {
        val hsv = FloatArray(3)
        // colorToHSV fills hue in [0, 360) and saturation and value in [0, 1].
        Color.colorToHSV(color, hsv)
        val s: Float = hsv[1]
        val v: Float = hsv[2]
        // Low saturation or value leaves the hue meaningless, so these colors get the same neutral
        // pair as the else branch. The bound is inclusive, so a saturation of exactly 0.12 is
        // still neutral.
        if (s <= 0.12f || v <= 0.12f) {
            return Pair<Int, Int>(
                PlayerDefineMagicColorUtils.parseColor("#4A4A4A"),
                PlayerDefineMagicColorUtils.parseColor("#666666")
            )
        }
        // toInt truncates toward zero, so a hue of 10.9 becomes 10 and falls in 0..10, while 11.0
        // starts the next band. Because of this, whole-number bands leave no gaps for fractional
        // hues.
        val h = hsv[0].toInt()
        // Bands do not overlap and vary in width from 9 to 36 degrees. For example, an input with
        // hue 45.7, s 0.5 and v 0.8 truncates to 45 and selects the 41..52 pair.
        return when (h) {
            in 0..10 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#701914"),
                    PlayerDefineMagicColorUtils.parseColor("#A62821")
                )
            }

            in 11..20 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#752B12"),
                    PlayerDefineMagicColorUtils.parseColor("#B3461B")
                )
            }

            in 21..30 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#8F4914"),
                    PlayerDefineMagicColorUtils.parseColor("#CD6718")
                )
            }

            in 31..40 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#B37115"),
                    PlayerDefineMagicColorUtils.parseColor("#EB9723")
                )
            }

            in 41..52 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#A68929"),
                    PlayerDefineMagicColorUtils.parseColor("#E6C045")
                )
            }

            in 53..63 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#999517"),
                    PlayerDefineMagicColorUtils.parseColor("#D1CB15")
                )
            }

            in 64..75 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#6B7D12"),
                    PlayerDefineMagicColorUtils.parseColor("#97AD25")
                )
            }

            in 76..88 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#567D13"),
                    PlayerDefineMagicColorUtils.parseColor("#75AD15")
                )
            }

            in 89..100 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#36720B"),
                    PlayerDefineMagicColorUtils.parseColor("#50A116")
                )
            }

            in 101..121 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#1A690A"),
                    PlayerDefineMagicColorUtils.parseColor("#25940F")
                )
            }

            in 122..136 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#0B6B1C"),
                    PlayerDefineMagicColorUtils.parseColor("#139E2C")
                )
            }

            in 137..152 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#0E7338"),
                    PlayerDefineMagicColorUtils.parseColor("#19A553")
                )
            }

            in 153..165 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#106E4D"),
                    PlayerDefineMagicColorUtils.parseColor("#0F9969")
                )
            }

            in 166..180 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#1B7069"),
                    PlayerDefineMagicColorUtils.parseColor("#129989")
                )
            }

            in 181..200 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#025D74"),
                    PlayerDefineMagicColorUtils.parseColor("#08809E")
                )
            }

            in 201..220 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#0F4694"),
                    PlayerDefineMagicColorUtils.parseColor("#145EC7")
                )
            }

            in 221..256 -> {
                // This band runs to 256 and the next begins at 257, so a hue of 256.4 truncates to
                // 256 and stays here.
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#242D87"),
                    PlayerDefineMagicColorUtils.parseColor("#313DC4")
                )
            }

            in 257..265 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#4819A1"),
                    PlayerDefineMagicColorUtils.parseColor("#561BC2")
                )
            }

            in 266..278 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#562085"),
                    PlayerDefineMagicColorUtils.parseColor("#6214A6")
                )
            }

            in 279..290 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#66237D"),
                    PlayerDefineMagicColorUtils.parseColor("#8635A6")
                )
            }

            in 291..305 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#721775"),
                    PlayerDefineMagicColorUtils.parseColor("#99279D")
                )
            }

            in 306..321 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#731B60"),
                    PlayerDefineMagicColorUtils.parseColor("#9E2884")
                )
            }

            in 322..334 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#73174B"),
                    PlayerDefineMagicColorUtils.parseColor("#9E276A")
                )
            }

            in 335..347 -> {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#751535"),
                    PlayerDefineMagicColorUtils.parseColor("#991E48")
                )
            }

            in 348..360 -> {
                // The last band reaches 360, so together with 0..10 it covers the wrap-around end
                // of the hue circle.
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#6B181F"),
                    PlayerDefineMagicColorUtils.parseColor("#9A232E")
                )
            }

            else -> {
                // Reached only for a truncated hue outside 0..360, which colorToHSV's [0, 360)
                // range does not produce. It returns the same neutral pair as the low-saturation
                // case.
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor("#4A4A4A"),
                    PlayerDefineMagicColorUtils.parseColor("#666666")
                )
            }
        }
    }
}
