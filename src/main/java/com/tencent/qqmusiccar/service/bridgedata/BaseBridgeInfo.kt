/*
 * Base bridge-call result; code starts at -1 and only 0 means success.
 */
package com.tencent.qqmusiccar.service.bridgedata

/**
 * Bridge接口返回数据的基础数据类
 */
abstract class BaseBridgeInfo {
    /* 接口调用状态码，0 表示成功 */
    var code: Int = -1
    /* 接口调用结果异常信息 */
    var message: String = ""

    fun isSuccess() = code == 0
}
