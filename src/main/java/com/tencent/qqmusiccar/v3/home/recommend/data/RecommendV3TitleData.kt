/*
 * Wraps a recommend node as a title card item. Identity is keyed on the node's title rather than
 * its id, so two title rows with the same text count as the same item.
 */
package com.tencent.qqmusiccar.v3.home.recommend.data

import com.tencent.qqmusiccar.v3.home.basecomponet.BaseViewV3Type
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.basecomponet.RecommendViewType

class RecommendV3TitleData(private val recommendNode: HomeV3Node?) : RecommendBaseV3Data(recommendNode) {
    override fun getViewType(): BaseViewV3Type = RecommendViewType.TitleCard

    override fun equals(other: Any?): Boolean {
        // Nodes with different ids but equal titles are equal here. Null nodes and null titles
        // also match each other.
        if (other is RecommendV3TitleData) {
            return this.recommendNode?.title == other.recommendNode?.title
        }
        return false
    }

    /**
     * Kept in step with equals: the title's hash, or 0 when the title is missing.
     */
    override fun hashCode(): Int {
        return recommendNode?.title?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "RecommendV3TitleData(recommendNode=$recommendNode)"
    }
}
