/*
 * Wraps an optional home node as a special-area song card with the song card view type; equals and
 * hashCode derive only from that node.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.data

import com.tencent.qqmusiccar.v3.home.basecomponet.BaseViewV3Type
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.basecomponet.SpecialAreaViewType

/**
 * Node has no default value here, so callers pass it explicitly, null included.
 */
class SpecialAreaV3SongContentData constructor(private val specialAreaNode: HomeV3Node?) : HomeBaseV3Data(specialAreaNode) {
    override fun getViewType(): BaseViewV3Type  {
		return SpecialAreaViewType.SpecialAreaSongCard
		
    }

    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
		if (other !is SpecialAreaV3SongContentData) return false
		if(specialAreaNode != other.specialAreaNode) return false
        return true
		
    }

    override fun hashCode(): Int  {
		// A null node hashes to 0, matching equals treating two null-node instances as equal.
		var result = specialAreaNode?.hashCode() ?: 0
        return result
		
    }

    override fun toString(): String  {
		return "SpecialAreaV3SongContentData(specialAreaNode=$specialAreaNode)"
		
    }
	
}
