/*
 * Deep-copies an AudioFeature so that the copy's three spectrum arrays are new FloatArrays,
 * independent of the source, while scalar fields are copied by value. The JvmName makes Java
 * callers see these functions as the AudioFeatureKt class.
 */
@file:JvmName("AudioFeatureKt")

package com.tencent.qqmusic.openapisdk.core.player.visualizer

/**
 * 数据分类：
 * 对单个 AudioFeature 分析数据进行值拷贝
 */
fun copyAudioFeature(feature: AudioFeature?): AudioFeature? {
    //如果是空就直接返回吧
    if (feature == null) {
        // Null input gives null rather than an exception.
        return null
    }
    // Each array keeps its own length, so the frequency, left and right arrays may differ in size.
    val leftSpectrumValuesLength = feature.leftSpectrumValues.size
    val rightSpectrumValuesLength = feature.rightSpectrumValue.size
    val spectrumFreqs = feature.spectrumFreqs.size
    //创建空
    val spectrumFreqsF = FloatArray(spectrumFreqs)
    val leftSpectrumF = FloatArray(leftSpectrumValuesLength)
    //创建空
    val rightSpectrumF = FloatArray(rightSpectrumValuesLength)
    //拷贝数据
    System.arraycopy(feature.spectrumFreqs, 0, spectrumFreqsF, 0, spectrumFreqs)
    // Each copy uses the full source length into an array of that same size, so arraycopy stays in
    // bounds.
    System.arraycopy(feature.leftSpectrumValues, 0, leftSpectrumF, 0, leftSpectrumValuesLength)
    System.arraycopy(feature.rightSpectrumValue, 0, rightSpectrumF, 0, rightSpectrumValuesLength)
    //创建一个新的Feature
    val copyF = AudioFeature(
        timestamp = feature.timestamp,
        sampleRate = feature.sampleRate,
        channelCount = feature.channelCount,
        spectrumFreqs = spectrumFreqsF,
        leftSpectrumValues = leftSpectrumF,
        rightSpectrumValue = rightSpectrumF,
        peak = feature.peak,
        rms = feature.rms,
    )
    return copyF
}
