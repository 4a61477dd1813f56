package com.tencent.qqmusicplayerprocess.audio.audiofx;

/**
 *
 * 音效设置帮助类
 *
 */


public class AudioFxHelper {

}
