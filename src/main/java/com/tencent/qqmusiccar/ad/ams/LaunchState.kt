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

fun isHotLaunch(state: LaunchState): Boolean = state == LaunchState.Hot

fun isColdLaunch(state: LaunchState): Boolean = state == LaunchState.Cold

/**
 * The launch statistic takes a cold-start flag.
 */
fun LaunchState.toStatisticState(): Boolean = this == LaunchState.Cold

/**
 * Start-time prompts are shown on a cold start only, not each time the app comes back from the
 * background.
 */
fun isLaunchStateAllowed(state: LaunchState): Boolean = state == LaunchState.Cold
