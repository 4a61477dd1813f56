package com.tencent.qqmusic.sdkmethodmonitor.analyze

import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

/**
 * 定义了在触发某个函数时的行为
 */
interface IFunctionHandleLogic {

    /**
     * @param [methodCallData] 监听到的函数执行信息
     * @param [value] 传入的值
     * @return [Any?] 返回执行后的值
     */
    fun handleFunction(methodCallData: MethodCallData?, value: Any?): Any?
}
