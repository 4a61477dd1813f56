/*
 * Failure result with code 200, so isSuccess is false, carrying the given message.
 */
package com.tencent.qqmusiccar.service.bridgedata

class EmptyBridgeInfoList(errorMessage:String): BaseBridgeInfo() {
    init {
        code = 200
        message = errorMessage
    }
}
