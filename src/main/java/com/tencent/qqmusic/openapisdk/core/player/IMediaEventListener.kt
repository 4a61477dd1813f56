/*
 * Receives player events as a name string plus a Bundle of values.
 */
package com.tencent.qqmusic.openapisdk.core.player

import android.os.Bundle
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException

interface IMediaEventListener {
    @Throws(NoImplFoundException::class)
    fun onEvent(event: String, bundle: Bundle)

}
