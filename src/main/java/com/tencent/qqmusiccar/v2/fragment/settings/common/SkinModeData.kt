/*
 * Holds one skin mode tile: preview drawable, label, mode key, selection flag and report value.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common

import androidx.annotation.DrawableRes

data class SkinModeData(
    @DrawableRes val imgResId: Int,
    val name: String,
    val mode: String,
    var isSelect: Boolean,
    val reportParam: Int
)
