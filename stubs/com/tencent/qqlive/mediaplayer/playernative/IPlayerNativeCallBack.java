// Stand-in for the TVK video player SDK's native player callback (playernative.IPlayerNativeCallBack): decoded frames, audio, subtitles and events.
package com.tencent.qqlive.mediaplayer.playernative;

public interface IPlayerNativeCallBack {
    void onVideoData(byte[] ydata, byte[] udata, byte[] vdata, int stride1, int stride2, int width, int height);

    void onExtraVideoData(byte[] ydata, byte[] udata, byte[] vdata, int stride1, int stride2, int width, int height);

    void onAudioData(byte[] audioData);

    void onEvent(int what, byte[] data, int param1, int param2);

    void onSubtitleData(byte[] subData, int len);
}
