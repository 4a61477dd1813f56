package com.tencent.qqmusic.third.api.component

import com.tencent.qqmusic.component.log.Logger

/**
 * Logger of the third-party api component; the host app routes it with setLogProxy.
 */
object ThirdApiLog : Logger("ThirdApi")
