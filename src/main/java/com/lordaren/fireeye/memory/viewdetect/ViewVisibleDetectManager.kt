/*
 * Connects one ViewVisibleDetector to RootViewDetect and turns its per-page results into reported
 * issues. The reporter skips pages with no invisible views. Otherwise it builds a JSON object
 * holding the page name, the three list sizes and the invisible view names, each name followed by
 * " \n". It passes that object as an Issue to MemoryManager's plugin and sends nothing when
 * getPlugin returns null.
 */
package com.lordaren.fireeye.memory.viewdetect

import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.util.MLog
import org.json.JSONObject

/**
 * description:无效view检测管理类
 */
object ViewVisibleDetectManager {
    private val reporter = object : IViewVisibleReporter {
        override fun report(
            pageName: String, viewStubViews: ArrayList<String>,
            invisibleViews: ArrayList<String>, visibleViews: ArrayList<String>,
        ) {
            if (invisibleViews.isEmpty()) {
                return
            }
            MLog.info(
                "ViewVisibleDetectManager",
                "[report]:pageName:$pageName, invisibleViews.size:${invisibleViews.size}"
            )
            val reportJson = JSONObject()
            reportJson.put("pageName", pageName)

            reportJson.put("invisibleSize", invisibleViews.size)
            reportJson.put("visibleSize", visibleViews.size)
            reportJson.put("viewStubSize", viewStubViews.size)
            val invisibleViewsSb = StringBuilder()
            invisibleViews.forEach {
                invisibleViewsSb.append(it).append(" \n")
            }
            reportJson.put("invisibleViews", invisibleViewsSb)
            MLog.info("ViewVisibleDetectManager", "[report]:reportJson:$reportJson")

            val issue = Issue("19", "view", reportJson, null)
            MemoryManager.getPlugin()?.reportIssue(issue)
        }
    }
    /**
     * A single instance is kept, so stopMonitor removes the same object that startMonitor added.
     */
    private var detector = ViewVisibleDetector(reporter)

    @JvmStatic
    fun startMonitor() {
        // Removing first keeps repeated starts from registering the detector twice.
        stopMonitor()
        MLog.info("ViewVisibleDetectManager", "start invisible view monitor.")
        RootViewDetect.addDetector(detector)
    }

    @JvmStatic
    fun stopMonitor() {
        RootViewDetect.removeDetector(detector)
    }
}
