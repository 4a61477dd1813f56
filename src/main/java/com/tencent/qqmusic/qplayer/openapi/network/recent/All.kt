package com.tencent.qqmusic.qplayer.openapi.network.recent

/**
 * One entry of the mixed recent-play list ("all"); no caller reads its fields yet.
 */
class All
