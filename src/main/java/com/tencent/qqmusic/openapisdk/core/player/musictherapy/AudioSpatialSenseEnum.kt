/*
 * Three spatial sense settings, each with a Chinese display label.
 */
package com.tencent.qqmusic.openapisdk.core.player.musictherapy

enum class AudioSpatialSenseEnum(val label: String) {
    ROOM("房间"),
    CONCERT_HALL("演奏厅"),
    SQUARE("广场"),
}
