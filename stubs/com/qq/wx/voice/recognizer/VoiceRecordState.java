// Stand-in for the WeChat voice recognition SDK (com.qq.wx.voice.recognizer): the stages of one
// recording.
package com.qq.wx.voice.recognizer;

public enum VoiceRecordState {
    Start,
    Recording,
    Complete,
    Canceling,
    Canceled
}
