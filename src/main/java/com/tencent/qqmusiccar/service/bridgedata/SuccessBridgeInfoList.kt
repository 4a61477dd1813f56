/*
 * Success result that sets code to 0, so isSuccess returns true and message stays empty.
 */
package com.tencent.qqmusiccar.service.bridgedata

class SuccessBridgeInfoList: BaseBridgeInfo() {
    init {
        code = 0
    }
}
