package com.tencent.qqmusiccar.v2.fragment

import com.tencent.qqmusiccar.v2.report.pagecosttime.PageLaunchSpeedReporter

/**
 * Stage marks of one page's launch. Each mark ends a stage of [reporter] (its cost since the
 * previous mark goes into the report); [markEnd] finishes and sends the report.
 */
class PageTracer(private val reporter: PageLaunchSpeedReporter) {

    /** Ends the stage named [name]; returns its cost in ms. */
    fun mark(name: String): Long = reporter.markStageEnd(name)

    /** Same as [mark]. */
    fun record(name: String): Long = mark(name)

    /** Same as [mark]. */
    fun recordStep(name: String): Long = mark(name)

    /** Ends the stage before the page's own work starts. */
    fun markStart(): Long = mark("start")

    /** Finishes the launch report; returns the whole launch cost in ms. */
    fun markEnd(): Long = reporter.markEnd("end")

    /** Ends the stage before the page's views are set up. */
    fun onInitStart(): Long = mark("initStart")

    /** Ends the stage of setting up the page's views. */
    fun onInitEnd(): Long = mark("initEnd")
}
