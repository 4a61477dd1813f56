/*
 * An unchecked exception with an optional message, listed in the @Throws of both
 * IActionDispatcher.dispatch overloads.
 */
package com.tencent.qqmusic.third.api.component

class ActionNotSupportedException(message: String?) : RuntimeException(message)
