/*
 * Playback permission levels, each paired with a fixed integer code from 0 to 2.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare

enum class TogetherAuth(val code: Int) {
    CAN_PLAY(0),
    TRY_PLAY(1),
    FORBID_PLAY(2)
}
