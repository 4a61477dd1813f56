/*
 * Returns portraitValue when PlayerUIResolutionHandle reports portrait, otherValue otherwise.
 */
package com.tencent.qqmusiccar.v2.fragment.player.utils

import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle

fun selectByResolution(
    portraitValue: Int,
    otherValue: Int
): Int = if (PlayerUIResolutionHandle.isPortrait()) portraitValue else otherValue
