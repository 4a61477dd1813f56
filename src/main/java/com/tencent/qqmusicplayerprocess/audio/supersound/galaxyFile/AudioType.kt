package com.tencent.qqmusicplayerprocess.audio.supersound.galaxyFile

/**
 * Codes run 1 to 11 in declaration order.
 */
enum class AudioType(val code: Int) {

    spatial_audio_single(1),

    spatial_audio_stereo(2),

    spatial_audio_51(3),

    spatial_audio_multiCh(4),

    spatial_audio_car714(5),

    spatial_audio_car51(6),

    spatial_audio_car712(7),

    /**
     * 车载7.1(声道)
     */
    spatial_audio_car71(8),

    spatial_audio_car512(9),

    /** 车载9.1.6 */
    spatial_audio_car916(10),

    /** 车载2.0 (the "9.1.6_20" layout) */
    spatial_audio_car20(11),
}
