package com.tencent.qqmusiccar.service

import com.tencent.qqmusiccar.service.bridgedata.BaseBridgeInfo

/**
 * The lyric of one song returned through the bridge; setting a non-empty lyric marks the answer
 * as a success (code 0).
 */
class BridgeLyricInfo : BaseBridgeInfo() {

    var lyric: String? = null
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                code = 0
            }
        }
}
