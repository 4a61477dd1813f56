/*
 * Groups integer play-command codes, one through six, under a source-retained annotation so Int
 * values can be marked as taking one of them.
 */
package com.tencent.qqmusic.openapisdk.model

@Retention(AnnotationRetention.SOURCE)
annotation class AudioPlayCommandType {
    companion object {
        const val CLEAR_PLAY_QUEUE_AND_STOP = 2
        /** 暂停播放 */
        const val PAUSE = 3
        /** 继续播放 */
        const val RESUME = 4
        const val REPLAY = 5
        const val CLEAR_AND_ADD = 6
        /** 播放 */
        const val PLAY_NOW = 1
    }
}
