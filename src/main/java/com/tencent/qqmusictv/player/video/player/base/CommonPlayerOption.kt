package com.tencent.qqmusictv.player.video.player.base

/**
 * Empty base type with no members shown here.
 */
abstract class CommonPlayerOption {
    /** Plays with the sound off. */
    abstract var isNeedSetAudioDisable: Boolean

    /** Asks for audio focus before playing. */
    abstract var isRequestAudioFocus: Boolean

    /** Starts again from the beginning at the end. */
    abstract var isLoop: Boolean

    /** Plays even when audio focus was not granted. */
    abstract var needPlayWhenRequestFocusFailed: Boolean
}
