/*
 * Defines a sink that takes an event name with string key-value data.
 */
package com.tencent.qqmusic.innovation.network.common.statistics

interface IReporter {
    fun report(event: String, data: Map<String, String>)
}
