package com.tencent.qqmusic.youngmode

/**
 * Type codes compared against YoungModeChooseTimeItem.type to choose rendering and tap behaviour.
 */
object YoungModeChooseTimeItemType {

    private const val FIXED_TYPE = 1

    private const val DURATION_TYPE = 2

    private const val RANGE_TYPE = 3

    fun getFixedType() = this.FIXED_TYPE

    fun getDurationType() = this.DURATION_TYPE

    fun getRangeType() = this.RANGE_TYPE
}
