/*
 * Declares an IAudioRecord implementation whose only body is an empty companion object.
 */
package com.tencent.qqmusic.ai.timbre

import com.tencent.qqmusic.ai.function.base.IAudioRecord

class AudioRecordManager : IAudioRecord {
    companion object
}
