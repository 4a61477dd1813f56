package com.tencent.qqmusiccar.ad.ams

/**
 * App 启动状态
 */
enum class LaunchState {
    /**
     * Hot and Cold are the two start states an App launch can be in.
     */
    Hot,
    Cold
}
