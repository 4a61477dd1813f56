package com.tencent.qqmusic.openapisdk.core.player

import android.os.Handler
import android.os.Looper

/**
 * ErrorMessage is a plain String alias and adds no type checking.
 */
typealias ErrorMessage = String

/**
 * Plain Int alias; any Int is accepted where SDKErrorCode is expected. (Named apart from the
 * ErrorCode constants object of this package, which the same name would clash with.)
 */
typealias SDKErrorCode = Int

/**
 * Generic marker interface with no members.
 */
interface SDKCallback<T>

/**
 * Built at file load on the main looper; it is private to this file.
 */
private val mainHandler = Handler(Looper.getMainLooper())
