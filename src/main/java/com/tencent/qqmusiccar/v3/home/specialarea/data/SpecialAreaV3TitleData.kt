/*
 * Wraps an optional home node as a special-area title card holding child items, replaced by
 * setItems and read by getItems; equality, hashing and toString use only the node.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.data

import com.tencent.qqmusiccar.v3.home.basecomponet.BaseViewV3Type
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.basecomponet.SpecialAreaViewType

class SpecialAreaV3TitleData constructor(private val specialAreaNode: HomeV3Node?) : HomeBaseV3Data(specialAreaNode) {
	/**
	 * Starts empty; setItems stores the given list reference rather than copying it.
	 */
	internal var items : List<HomeBaseV3Data> = emptyList()
	

    fun getItems(): List<HomeBaseV3Data>  {
		return items
		
    }

    fun setItems( items : List<HomeBaseV3Data>) {
		this.items = items
		
    }
	
    override fun getViewType(): BaseViewV3Type  {
		return SpecialAreaViewType.SpecialAreaTitleCard
		
    }

    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
		if (other !is SpecialAreaV3TitleData) return false
		// Items are ignored here, so two titles on the same node with different child lists are
		// equal.
		if(specialAreaNode != other.specialAreaNode) return false
        return true
		
    }

    override fun hashCode(): Int  {
		var result = specialAreaNode?.hashCode() ?: 0
        return result
		
    }

    override fun toString(): String  {
		return "SpecialAreaV3TitleData(specialAreaNode=$specialAreaNode)"
		
    }
	
}
