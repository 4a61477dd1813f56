package com.tencent.qqmusicplayerprocess.audio.supersound.playspeed

/**
 * What a play-speed listener serves; for SONG_PLAY the speed follows the playing song's setting
 * (see getPlaySpeed).
 */
enum class PlaySpeedSource {
    SONG_PLAY
}
