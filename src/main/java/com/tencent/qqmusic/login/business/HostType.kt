package com.tencent.qqmusic.login.business

/**
 * Selects the server environment: 0 is production, 1 is integration, 2 is developer debugging.
 */
object HostType {
    /**HOST_TYPE_NORMAL(0) 正式环境**/
    const val HOST_TYPE_NORMAL = 0
    /**HOST_TYPE_TEST(1) 联调环境**/
    const val HOST_TYPE_TEST = 1
    /**HOST_TYPE_DEBUG(2) 开发调试环境**/
    const val HOST_TYPE_DEBUG = 2
}
