/*
 * Gives the Dolby and Excellent special areas fixed, non-sequential numeric codes.
 */
package com.tencent.qqmusic.edgemv.impl

enum class SpecialArea(val code: Int) {
    Dolby(696), // 杜比专区
    Excellent(685); // 至尊专区
}
