/*
 * Names the string keys for the deprecated player event API, covering song, seek, mode and state,
 * MV size and definition, list size, live status and return codes.
 */
package com.tencent.qqmusic.openapisdk.core.player

import androidx.annotation.Keep

/**
 * Keep prevents shrinking from stripping or renaming these constants; the deprecation message
 * links this to the mapping to Rust.
 */
@Keep
@Deprecated(
    "Use PlayEventKey instead. The Keep annotation is only used for mapping to Rust " +
            "and can be removed when aidl is no longer used."
)
object Key {
    const val API_EVENT_KEY_PLAY_SONG = "playSong"
    const val API_EVENT_KEY_SEEK = "seek"
    const val API_EVENT_KEY_PLAY_MODE = "playMode"
    const val API_EVENT_KEY_PLAY_STATE = "playState"

    const val API_EVENT_KEY_MV_SIZE_WIDTH = "mvSizeWidth"
    const val API_EVENT_KEY_MV_SIZE_HEIGHT = "mvSizeHeight"
    const val API_EVENT_KEY_MV_DEFINITION_LIST = "mvDefinitionList"
    const val API_EVENT_KEY_MV_CUR_DEFINITION = "mvCurDefinition"
    const val API_EVENT_KEY_PLAY_LIST_SIZE = "playListSize"

    const val API_EVENT_KEY_LIVE_STATUS = "liveStatus"
    const val API_EVENT_KEY_LIVE_WAITING_TIME = "liveWaitingTime"

    const val API_RETURN_KEY_CODE = "code"
    const val API_RETURN_KEY_SUBCODE = "subcode"
}
