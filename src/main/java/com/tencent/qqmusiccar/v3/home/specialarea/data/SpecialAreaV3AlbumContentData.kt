/*
 * Wraps an optional home node as a special-area album card: getViewType names the album card type,
 * and equals, hashCode and toString depend on the wrapped node alone.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.data

import com.tencent.qqmusiccar.v3.home.basecomponet.BaseViewV3Type
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.basecomponet.SpecialAreaViewType

class SpecialAreaV3AlbumContentData constructor(private val specialAreaNode: HomeV3Node? = null) : HomeBaseV3Data(specialAreaNode) {
    override fun getViewType(): BaseViewV3Type  {
		return SpecialAreaViewType.SpecialAreaAlbumCard
		
    }

    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
		if (other !is SpecialAreaV3AlbumContentData) return false
		// Instances wrapping equal nodes, or both null, are equal; a song or title item on the
		// same node never is.
		if(specialAreaNode != other.specialAreaNode) return false
        return true
		
    }

    override fun hashCode(): Int  {
		var result = specialAreaNode?.hashCode() ?: 0
        return result
		
    }

    override fun toString(): String  {
		return "SpecialAreaV3AlbumContentData(specialAreaNode=$specialAreaNode)"
		
    }
	
}
