/*
 * Wraps a recommend node as a song-content card item. Identity comes only from the node's id, so
 * items whose nodes share an id compare equal.
 */
package com.tencent.qqmusiccar.v3.home.recommend.data

import com.tencent.qqmusiccar.v3.home.basecomponet.BaseViewV3Type
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.basecomponet.RecommendViewType

class RecommendV3SongContentData(private val recommendNode: HomeV3Node?) : RecommendBaseV3Data(recommendNode) {
    override fun getViewType(): BaseViewV3Type = RecommendViewType.SongContentCard

    override fun equals(other: Any?): Boolean {
        if (other is RecommendV3SongContentData) {
            // Two items with null nodes, or nodes with null ids, also compare equal, since null ==
            // null holds.
            return this.recommendNode?.id == other.recommendNode?.id
        }
        return false
    }

    /**
     * Uses the same id as equals, with 0 for a missing node or id, so equal items always hash
     * alike.
     */
    override fun hashCode(): Int {
        return recommendNode?.id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "RecommendV3SongContentData(recommendNode=$recommendNode)"
    }
}
