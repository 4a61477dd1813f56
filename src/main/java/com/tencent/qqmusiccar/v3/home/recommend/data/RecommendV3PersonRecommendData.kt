/*
 * Groups a list of child data items into one person card. equals walks both lists position by
 * position and compares each child's node id, title, subTitle, pic and jumpUrl. hashCode folds the
 * same five fields per child in list order, so reordering children changes both results, while
 * other node fields are ignored.
 */
package com.tencent.qqmusiccar.v3.home.recommend.data

import com.tencent.qqmusiccar.v3.home.basecomponet.BaseViewV3Type
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.RecommendViewType

class RecommendV3PersonRecommendData (
    private val data: List<HomeBaseV3Data>?
) : RecommendBaseV3Data(recommendNode = null) {
    override fun getViewType(): BaseViewV3Type = RecommendViewType.PersonCard

    fun getItems(): List<HomeBaseV3Data>? = data

    override fun equals(other: Any?): Boolean {
        if(other is RecommendV3PersonRecommendData){
            // A null list equals only another null list, and null differs from empty because one
            // size is null and the other 0.
            if (other.data?.size != data?.size) {
                return false
            }
            // After the size check both lists have the same length, so getOrNull never runs past
            // the end; when both are null the loop runs zero times and the result is true.
            for (i in 0 until (other.data?.size ?: 0)) {
                val thisItem = other.data?.getOrNull(i)
                val otherItem = data?.getOrNull(i)
                if(thisItem?.node?.id != otherItem?.node?.id ||
                    thisItem?.node?.title != otherItem?.node?.title ||
                    thisItem?.node?.subTitle != otherItem?.node?.subTitle ||
                    thisItem?.node?.pic != otherItem?.node?.pic ||
                    thisItem?.node?.jumpUrl != otherItem?.node?.jumpUrl) {
                    return false
                }
            }
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        var result = 0
        // A null or empty list hashes to 0. For one child with every field null, the hash is 0 at
        // each step, since null fields hash to 0 and result starts at 0.
        for (item in data ?: emptyList()) {
            var temp = 31 * result + item.node?.id.hashCode()
            temp = 31 * temp + item.node?.title.hashCode()
            temp = 31 * temp + item.node?.subTitle.hashCode()
            temp = 31 * temp + item.node?.pic.hashCode()
            temp = 31 * temp + item.node?.jumpUrl.hashCode()
            result = temp
        }
        return result
    }

    override fun toString(): String {
        return "RecommendV3PersonRecommendData(data=$data)"
    }
}
