// Stand-in for the WeChat voice recognition SDK (com.qq.wx.voice.recognizer): receives the
// recognizer's progress and results.
package com.qq.wx.voice.recognizer;

public interface VoiceRecognizerListener {
    void onGetResult(VoiceRecognizerResult result);

    void onGetError(int errorCode);

    void onGetVoiceRecordState(VoiceRecordState state);

    void onVolumeChanged(int volume);

    default void onGetVoicePackage(byte[] data, String resultId) {
    }
}
