package com.tencent.qqmusic.player

/**
 * 播放器操作, checked against the player state before each call (QvPlayer.isOperationAllowed)
 */
enum class QvPlayerOperation {
    OP_START,
    OP_PAUSE,
    OP_STOP,
    OP_RESET,
    OP_RELEASE,
    OP_SEEKTO,
    OP_GETCURRENTPOSITION,
    OP_GETDURATION,
    OP_ISPLAYING,
    OP_GETVIDEOWIDTH,
    OP_GETVIDEOHEIGHT,
    OP_SETSURFACE,
    OP_SETSURFACE_TEXTURE,
    OP_SETVOLUME,
    OP_SETLOOPING,
    OP_GETCURRENTSEGMENTURL,
    OP_GETCURRENTPROXYSEGMENTURL
}
