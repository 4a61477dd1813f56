/*
 * An ILogger implementation whose only member is an empty companion object.
 */
package com.tencent.qqmusic.trace.log

class DefaultLogger : ILogger {
    companion object
}
