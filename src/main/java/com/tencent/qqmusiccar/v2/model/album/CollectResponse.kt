package com.tencent.qqmusiccar.v2.model.album

import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * Result of a collect or un-collect request for albums / folders; the outcome is the result code
 * of [QQMusicCarBaseRepo].
 */
class CollectResponse : QQMusicCarBaseRepo() {

    /** True once a result was received, i.e. the response is not the unloaded default. */
    fun isValid(): Boolean = !isIdle()
}
