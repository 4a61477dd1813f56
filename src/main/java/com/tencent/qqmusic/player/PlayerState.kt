package com.tencent.qqmusic.player

/**
 * 播放器状态枚举
 */
enum class PlayerState {
    // 初始状态
    IDLE,
    // 初始化状态
    INITIALIZED,
    // 准备状态
    PREPARING,
    // 准备完毕
    PREPARED,
    // 播放状态
    STARTED,

    // 暂停状态(APP内容暂停)
    ACTIVE_PAUSED,
    // 暂停状态(外部内容暂停，例如通话、外部音频输出)
    PASSIVE_PAUSED,
    // 停止状态
    STOPPED,
    // 播放完成
    PLAYBACK_COMPLETED,
    // 错误状态
    ERROR,
    // 已释放，进程完全退出
    RELEASED,
    // 拖动开始
    SEEK_START,
    // 拖动结束
    SEEK_COMPLETED,
    // 缓冲开始
    BUFFERING_START,
    // 缓冲结束
    BUFFERING_END,
    // 单曲循环开始
    LOOP_PLAY_START,
    // 单曲循环结束
    LOOP_PLAY_END,
    // 首帧视频已渲染
    FIRST_VIDEO_FRAME_RENDERED
}
