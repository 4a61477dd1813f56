package com.tencent.qqmusiccar.v2.fragment.settings.player

import com.tencent.qqmusic.openapisdk.playerui.data.StyleDataType

/**
 * The receiver is ignored; only a styleType of 8000 returns true.
 */
fun StyleDataType.isPlayerStyleType(styleType: Int): Boolean {
    return 8000 == styleType
}
