/*
 * Holds the details of one Hippy page failure (page, params, duration, stage, crash class and
 * message, JS and native stacks) for a statistics builder with event id 1000055.
 */
package com.tencent.qqmusicpad.hippy.statistics

import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder

class HippyErrorFlowStatistics(
    private val page: String,
    private val params: String,
    private val duration: Long,
    private val stage: String,
    private val crashClass: String,
    private val crashMessage: String,
    private val crashJsStack: String,
    private val crashNativeStack: String
) : StaticsXmlBuilder(1000055) {
    fun report() {}

    companion object
}
