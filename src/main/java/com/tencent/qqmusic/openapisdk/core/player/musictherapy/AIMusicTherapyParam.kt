package com.tencent.qqmusic.openapisdk.core.player.musictherapy

//Ai音乐理疗参数
data class AIMusicTherapyParam(
    var enableSpatialAudio: Boolean = false,
    var audioDensity: AudioDensityEnum = AudioDensityEnum.MIDDLE,
    var audioSpatialSense: AudioSpatialSenseEnum = AudioSpatialSenseEnum.CONCERT_HALL,
    var audioBrightness: AudioBrightnessEnum = AudioBrightnessEnum.BRIGHTNESS,
    var musicTherapyElementList: ArrayList<MusicTherapyElementEnum> = arrayListOf(),
)
