/*
 * Two light-effect styles, each pairing a numeric value with a name.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview

enum class EffectStyle(val value: Int, private val styleName: String) {
    DYNAMIC(1, "dynamic"),
    SMOOTH(2, "smooth")
}
