/*
 * Base for recommend data items. The node handed to HomeBaseV3Data is also kept privately and read
 * back through getRecommendNode, which gives null when none was passed.
 */
package com.tencent.qqmusiccar.v3.home.recommend.data

import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node

open class RecommendBaseV3Data(private val recommendNode: HomeV3Node? = null) :
    HomeBaseV3Data(recommendNode) {

    fun getRecommendNode(): HomeV3Node? = recommendNode
}
