/*
 * Integer codes for the three choose-time row kinds; the getters return these same constants.
 */
package com.tencent.qqmusic.youngmode

object YoungModeChooseTimeItemType {

    const val FIXED_TYPE = 1

    const val DURATION_TYPE = 2

    const val RANGE_TYPE = 3

    fun getFixedType() = this.FIXED_TYPE

    fun getDurationType() = this.DURATION_TYPE

    fun getRangeType() = this.RANGE_TYPE
}
