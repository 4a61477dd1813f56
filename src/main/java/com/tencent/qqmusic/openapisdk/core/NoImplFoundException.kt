/*
 * SDKException subtype that carries only a message and adds no fields.
 */
package com.tencent.qqmusic.openapisdk.core

class NoImplFoundException(msg: String) : SDKException(msg)
