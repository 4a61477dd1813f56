/*
 * An always-public event that returns the code and data passed to its constructor under the fixed
 * tag Transaction. Both arguments must be given because neither has a default.
 */
package com.tencent.qqmusic.openapisdk.business_common.event.event

import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent

/**
 * 短中意图等事物类型的事件
 *
 * @param code4 错误码，参考事务事件错误码
 * @param data3 上报的数据
 */
class TransactionEvent constructor(private val code4: Int, private val data3: Any?): BaseBusinessEvent(true) {
    companion object {}

    override fun getTag(): String {
        return "Transaction"
    }

    override fun getCode(): Int {
        return code4
    }

    override fun getData(): Any? {
        return data3
    }
}
