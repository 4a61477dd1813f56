package com.tencent.qqmusic.player

/**
 * Holds no state or behaviour.
 */
class QVideoPoryConfig
