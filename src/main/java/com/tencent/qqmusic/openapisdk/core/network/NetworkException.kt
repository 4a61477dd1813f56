/*
 * Carries a numeric error code with its message, passing the message to SDKException; @Keep keeps
 * the class from being stripped or renamed when code is shrunk.
 */
package com.tencent.qqmusic.openapisdk.core.network

import androidx.annotation.Keep

import com.tencent.qqmusic.openapisdk.core.SDKException

@Keep
public class NetworkException(
    public val errCode: Int,
    public val msg: String
) : SDKException(msg)
