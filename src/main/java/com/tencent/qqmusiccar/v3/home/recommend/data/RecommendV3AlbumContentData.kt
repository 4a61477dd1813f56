/*
 * Data item for an album content card that wraps an optional node. Equality and hashing use only
 * the node's id, jumpUrl, category and pic. Two items holding different node instances are
 * therefore equal when those four fields match, and isVisible and position2 play no part.
 */
package com.tencent.qqmusiccar.v3.home.recommend.data

import com.tencent.qqmusiccar.v3.home.basecomponet.BaseViewV3Type
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.basecomponet.RecommendViewType

class RecommendV3AlbumContentData(internal val contentNode: HomeV3Node? = null) :
    RecommendBaseV3Data(contentNode) {

    override fun getViewType(): BaseViewV3Type = RecommendViewType.AlbumContentCard

    var isVisible: Boolean = true

    fun getContentNode(): HomeV3Node? = contentNode
    var position2: Int? = 0

    override fun equals(other: Any?): Boolean {
        if(other is RecommendV3AlbumContentData){
            // When both contentNodes are null, every compared field is null on both sides, so two
            // node-less items are equal.
            return contentNode?.id == other.contentNode?.id &&
                    contentNode?.jumpUrl == other.contentNode?.jumpUrl &&
                    contentNode?.category == other.contentNode?.category &&
                    contentNode?.pic == other.contentNode?.pic
        }
        return false
    }

    override fun hashCode(): Int {
        // hashCode on a nullable value gives 0 for null, so missing fields still hash consistently
        // with equals.
        var result = contentNode?.id.hashCode()
        result = 31 * result + contentNode?.jumpUrl.hashCode()
        result = 31 * result + contentNode?.category.hashCode()
        result = 31 * result + contentNode?.pic.hashCode()
        return result
    }

    override fun toString(): String {
        return "RecommendV3AlbumContentData(recommendNode=$contentNode)"
    }
}
