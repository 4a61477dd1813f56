/*
 * Lets statistics data declare validity; isInvalid simply negates isValid.
 */
package com.tencent.qqmusiccar.v2.report.remote

/**
 * 统计数据校验
 */
interface IDataValidation {
    /**
     * 满足有效数据条件
     */
    fun isValid(): Boolean

    /**
     * 满足无效数据条件
     */
    fun isInvalid(): Boolean {
        return !isValid()
    }
}
