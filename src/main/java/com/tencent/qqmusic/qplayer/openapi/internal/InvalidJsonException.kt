/*
 * An SDKException subtype that only passes its message to the parent constructor.
 */
package com.tencent.qqmusic.qplayer.openapi.internal

import com.tencent.qqmusic.openapisdk.core.SDKException

class InvalidJsonException(
    msg: String,
) : SDKException(msg)
