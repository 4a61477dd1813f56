package com.tencent.qqmusiccar.service

import com.tencent.qqmusiccar.service.bridgedata.BaseBridgeInfo

/**
 * A bridge answer that carries no data: it keeps the base defaults, code -1 and an empty message,
 * so it reads as a failure.
 */
class EmptyBridgeInfo : BaseBridgeInfo()
