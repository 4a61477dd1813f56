package com.tencent.qqmusic.qplayer.baselib.lifecycle

/**
 * App生命周期状态
 */
enum class AppState {
    /**
     * Starts at Initiating, then moves between foreground and background.
     */
    Initiating, // App初始状态
    ForegroundRunning, // App在前台运行的状态
    BackgroundRunning // App在后台运行的状态
}
