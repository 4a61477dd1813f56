/*
 * Defines the event-name strings for the deprecated player event API, where each value is spelled
 * exactly like its constant name.
 */
package com.tencent.qqmusic.openapisdk.core.player

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this object, which the deprecation message
 * ties to the mapping to Rust.
 */
@Keep
@Deprecated(
    "Use PlayEvent instead. The Keep annotation is only used for mapping to Rust " +
            "and can be removed when aidl is no longer used."
)
object Event {
    /**
     * Because every value copies its constant name, two entries can never share a string while
     * their names differ.
     */
    const val API_EVENT_MV_PLAY_ERROR = "API_EVENT_MV_PLAY_ERROR"
    const val API_EVENT_SONG_PLAY_ERROR = "API_EVENT_SONG_PLAY_ERROR"
    const val API_EVENT_LIVE_STATUS_CHANGED = "API_EVENT_LIVE_STATUS_CHANGED"

    /**
     * When adding an event, keep the value identical to the constant name, as every existing entry
     * does, so lookups by either stay consistent.
     */
    const val API_EVENT_PLAY_STATE_CHANGED = "API_EVENT_PLAY_STATE_CHANGED"
    const val API_EVENT_PLAY_MODE_CHANGED = "API_EVENT_PLAY_MODE_CHANGED"
    const val API_EVENT_PLAY_SONG_CHANGED = "API_EVENT_PLAY_SONG_CHANGED"
    const val API_EVENT_PLAY_MV_CHANGED = "API_EVENT_PLAY_MV_CHANGED"
    const val API_EVENT_SEEK_CHANGED = "API_EVENT_SEEK_CHANGED"
    const val API_EVENT_PLAY_MV_SIZE_CHANGED = "API_EVENT_PLAY_MV_SIZE_CHANGED"
    const val API_EVENT_PLAY_MV_DEFINITION_CHANGED = "API_EVENT_PLAY_MV_DEFINITION_CHANGED"
    const val API_EVENT_PLAY_LIST_CHANGED = "API_EVENT_PLAY_LIST_CHANGED"
    const val API_EVENT_PLAY_MV_LIST_CHANGED = "API_EVENT_PLAY_MV_LIST_CHANGED"
    const val API_EVENT_MUSIC_BLOCKED_WIFI_ONLY = "API_EVENT_MUSIC_BLOCKED_WIFI_ONLY"
    const val API_EVENT_MUSIC_BLOCKED_NO_WIFI = "API_EVENT_MUSIC_BLOCKED_NO_WIFI"
    const val API_EVENT_MUSIC_BLOCKED_TIMER = "API_EVENT_MUSIC_BLOCKED_TIMER"

}
