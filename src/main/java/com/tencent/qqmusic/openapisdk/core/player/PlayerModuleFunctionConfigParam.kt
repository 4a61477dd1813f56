package com.tencent.qqmusic.openapisdk.core.player

/**
 * Switches of the player module that the host hands over through
 * [ISDKSpecialNeedInterface.getFunctionConfig]. Defaults are the player's own behaviour.
 */
class PlayerModuleFunctionConfigParam {
    /** Save the play list and restore it on the next start. */
    var autoPlay: Boolean = false

    /** Insert an added-next song without removing it from its old place in the list. */
    var lyricsShown: Boolean = false

    /** Skip the preferred-quality check before playing. */
    var skippable: Boolean = true

    /** The player may change the volume. */
    var volumeEnabled: Boolean = true

    /** Seeking is allowed. */
    var seekable: Boolean = true

    /** Starting playback is allowed. */
    var playing: Boolean = true

    /** Pausing is allowed. */
    var pausable: Boolean = true

    /** Playback starts muted; also switches the module's extra handling on. */
    var muted: Boolean = false

    /** The player notification is shown. */
    var visible: Boolean = false

    /** Index the host asks to start from; -1 for none. */
    var index: Int = -1

    /** Host play mode hint; 0 for none. */
    var mode: Int = 0

    /** The host forbids the media session; the player then sets none up. */
    var mediaSessionDisabled: Boolean = false

    private var checkTryPlayQuality: Boolean = true

    /** Whether a try-only song is checked for its try quality before playing. */
    fun needCheckTryPlayQuality(): Boolean = checkTryPlayQuality

    fun setNeedCheckTryPlayQuality(need: Boolean) {
        checkTryPlayQuality = need
    }
}
