/*
 * Single-method callback that receives an AudioFeature value when invoked.
 */
package com.tencent.qqmusic.openapisdk.core.player.visualizer;

/**
 * 音频数据变化通知
 */
public interface IAudioFeatureListener {

    void onAudioFeature(AudioFeature audioFeature);
}
