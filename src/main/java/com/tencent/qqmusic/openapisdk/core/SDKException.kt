/*
 * Base exception of the SDK that passes its message to Exception; it is open so that subtypes such
 * as NoImplFoundException can extend it.
 */
package com.tencent.qqmusic.openapisdk.core

open class SDKException(msg: String) : Exception(msg)
