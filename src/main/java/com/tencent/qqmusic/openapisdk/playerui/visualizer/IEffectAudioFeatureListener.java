/*
 * Callback contract for receiving audio effect spectrum feature data.
 */
package com.tencent.qqmusic.openapisdk.playerui.visualizer;

/**
 * 接收音效频谱数据回调
 */
public interface IEffectAudioFeatureListener {

    public void onAudioFeature(EffectAudioFeature feature);

}
