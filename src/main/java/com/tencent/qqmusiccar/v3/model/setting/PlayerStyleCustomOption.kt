package com.tencent.qqmusiccar.v3.model.setting

import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.playerui.data.OptionItemData

/**
 * A plain option tile of a player-style selection list.
 */
class PlayerStyleCustomOption(
    styleData: PlayerStyleData? = null,
    optionData: OptionItemData,
    selectionId: String
) : PlayerStyleEditOption(styleData, optionData, selectionId)
