package com.tencent.qqmusic.ai.function.base

/**
 * 录音
 */
interface IAudioRecord {

}
