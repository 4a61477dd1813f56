package com.tencent.qqmusicplayerprocess.audio.supersound.voyage

/**
 * It declares no members, and setEventCallback registers an empty implementation of it.
 */
interface VoyageParameterCallback {
    /** The effect threshold the UI computed changed. */
    fun onThresholdChanged(threshold: Float) {}

    /** New effect values (history, vocal, applause, bass). */
    fun onEffectValuesChanged(values: FloatArray) {}

    /** The directory of the effect's json model changed. */
    fun onEffectJsonDirChanged(dir: String) {}
}
