/*
 * Reads three player color ints from the skin resources once, when this file's properties are
 * first initialized.
 */
package com.tencent.qqmusiccar.v2.utils

import com.tencent.qqmusiccar.R
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

private val defaultMagicColor = SkinCompatResources.getColor(R.color.player_green_default)

// 备用颜色
private val backupMagicColor = SkinCompatResources.getColor(R.color.black)

private val highlightMagicColor = SkinCompatResources.getColor(R.color.player_green_dark_default)
