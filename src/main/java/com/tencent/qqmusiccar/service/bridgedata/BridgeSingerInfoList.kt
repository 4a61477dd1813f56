/*
 * Bridge result with a mutable, initially empty list of singer entries.
 */
package com.tencent.qqmusiccar.service.bridgedata

import com.tencent.qqmusic.third.api.contract.Data

class BridgeSingerInfoList: BaseBridgeInfo() {
    val singerInfoList = ArrayList<Data.Singer>()
}
