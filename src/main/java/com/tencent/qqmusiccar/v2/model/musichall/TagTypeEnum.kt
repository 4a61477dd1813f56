/*
 * Pairs each tag kind with its integer code; the codes run 1, 2, 3 and 5.
 */
package com.tencent.qqmusiccar.v2.model.musichall

enum class TagTypeEnum(val type: Int) {
    RecommendTag(1),
    AreaTag(2),
    CategoryTag(3),
    AiCategoryTag(5)
}
