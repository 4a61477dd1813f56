/*
 * Sealed event type, so its implementations must be declared in this module and package.
 */
package com.tencent.qqmusic.edgemv

sealed interface LiveEvent
