/*
 * Pairs a style's display text with its fragment and a report click index.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.style

import androidx.fragment.app.Fragment

data class StyleItem(
    val text: String,
    val fragment: Fragment,
    val reportClickIndex: Int
)
