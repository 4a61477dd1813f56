/*
 * Converts therapy parameters between the public AIMusicTherapyParam and the string-based internal
 * form, where flags are "1" or "0" and enum choices are their ordinal written as text.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AIMusicTherapyParam
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AudioBrightnessEnum
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AudioDensityEnum
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AudioSpatialSenseEnum
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyElementEnum

/**
 * Any flag string other than "1" reads as false. A non-numeric enum string falls back to index 0,
 * so a density of "abc" becomes the first AudioDensityEnum value.
 */
internal fun AIMusicTherapyParamInternal.toAIMusicTherapyParam(): AIMusicTherapyParam {
    return AIMusicTherapyParam(
        getSpatialAudio() ==  "1",
        AudioDensityEnum.values()[getDensity().toIntOrNull() ?: 0],
        AudioSpatialSenseEnum.values()[getSpaceSense().toIntOrNull() ?: 0],
        AudioBrightnessEnum.values()[getBrightness().toIntOrNull() ?: 0],
        arrayListOf<MusicTherapyElementEnum>().apply {
            // Elements are added in a fixed order (wooden fish, standing bell, gu qin), whatever
            // order the internal fields are in.
            if (getWoodenFish() == "1") add(MusicTherapyElementEnum.WOODEN_FISH)
            if (getStandingBell() == "1") add(MusicTherapyElementEnum.STANDING_BELL)
            if (getGuQin() == "1") add(MusicTherapyElementEnum.GU_QIN)
        }
    )
}

/**
 * Reverse mapping: each enum becomes its ordinal as a decimal string, so the third brightness
 * value becomes "2". Each element flag is "1" only when the list contains it, and duplicates in
 * the list change nothing.
 */
internal fun AIMusicTherapyParam.toAIMusicTherapyParamInternal(): AIMusicTherapyParamInternal {
    return AIMusicTherapyParamInternal(
        if (enableSpatialAudio) "1" else "0",
        audioDensity.ordinal.toString(),
        audioSpatialSense.ordinal.toString(),
        audioBrightness.ordinal.toString(),
        if (musicTherapyElementList.contains(MusicTherapyElementEnum.STANDING_BELL)) "1" else "0",
        if (musicTherapyElementList.contains(MusicTherapyElementEnum.WOODEN_FISH)) "1" else "0",
        if (musicTherapyElementList.contains(MusicTherapyElementEnum.GU_QIN)) "1" else "0"
    )
}
