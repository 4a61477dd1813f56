package com.tencent.qqmusiccar.v3.model.setting

import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.playerui.data.OptionItemData

/**
 * One option of a player-style DIY selection: the option [optionData] picked for the selection
 * [selectionId] of the style [styleData].
 */
open class PlayerStyleEditOption(
    val styleData: PlayerStyleData? = null,
    val optionData: OptionItemData,
    val selectionId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other.javaClass != javaClass) return false
        other as PlayerStyleEditOption
        return styleData == other.styleData && optionData == other.optionData &&
                selectionId == other.selectionId
    }

    override fun hashCode(): Int {
        var result = styleData?.hashCode() ?: 0
        result = 31 * result + optionData.hashCode()
        result = 31 * result + selectionId.hashCode()
        return result
    }

    override fun toString(): String {
        return "${javaClass.simpleName}(selectionId=$selectionId, option=${optionData.id})"
    }
}
