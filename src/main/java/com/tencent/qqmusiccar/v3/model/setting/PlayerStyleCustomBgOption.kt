package com.tencent.qqmusiccar.v3.model.setting

import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.playerui.data.OptionItemData

/**
 * The "custom background" tile of a player-style selection list, which opens the DIY background
 * editor instead of applying at once.
 */
class PlayerStyleCustomBgOption(
    styleData: PlayerStyleData? = null,
    optionData: OptionItemData,
    selectionId: String
) : PlayerStyleEditOption(styleData, optionData, selectionId)
