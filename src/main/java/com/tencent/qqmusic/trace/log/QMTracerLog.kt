/*
 * Keeps one shared private logger in the companion, starting as a new DefaultLogger.
 */
package com.tencent.qqmusic.trace.log

class QMTracerLog {
    companion object {
        private var logger: ILogger = DefaultLogger()
    }
}
