package com.tencent.qqmusic.insight

import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/**
 * 功能逻辑特殊处理接口
 */
interface IFunctionLogicSpecialHandle {
    /**
     * 处理方法调用
     *
     * @param methodCallData 方法调用数据
     * @return 处理结果，默认返回 null
     */
    fun handleMethodCall(methodCallData: MethodCallData): Boolean? = null

    /**
     * 获取该逻辑处理的所有方法列表
     *
     * @return 该逻辑特殊处理的方法列表，默认为空
     */
        fun getHandledMethods(): List<String> = emptyList()

}
