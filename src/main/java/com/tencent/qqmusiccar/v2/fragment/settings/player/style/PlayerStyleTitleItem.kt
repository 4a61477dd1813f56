/*
 * Holds a title row's text and type; type 3 makes PlayerStyleTitleHolder show its switch.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.style

data class PlayerStyleTitleItem(private val mText: String, val type: Int) {
}
