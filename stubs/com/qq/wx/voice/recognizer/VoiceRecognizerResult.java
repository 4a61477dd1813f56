// Stand-in for the WeChat voice recognition SDK (com.qq.wx.voice.recognizer): what was recognized,
// as one text and as candidate words.
package com.qq.wx.voice.recognizer;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecognizerResult {
    public String text;
    public List<Word> words = new ArrayList<>();

    public static class Word {
        public String text;
    }
}
