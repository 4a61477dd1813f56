/*
 * Three therapy sound elements; unlike the other audio enums, these carry no label.
 */
package com.tencent.qqmusic.openapisdk.core.player.musictherapy

enum class MusicTherapyElementEnum {
    STANDING_BELL, WOODEN_FISH, GU_QIN
}
