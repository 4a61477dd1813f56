/*
 * Exception carrying two integer codes, code defaulting to 0, with its message.
 */
package com.tencent.qqmusic.openapisdk.core.exception

import com.tencent.qqmusic.openapisdk.core.SDKException

class SdkServerException(val code: Int = 0, val errCode: Int, msg: String) : SDKException(msg)
