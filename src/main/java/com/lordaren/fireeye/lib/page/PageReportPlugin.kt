/*
 * Declares a report plugin that enables the single entry "16" only when reporting is allowed, and
 * logs each config before handing it to the base class. PageReportData holds one page record with
 * value equality over its four fields.
 */
package com.lordaren.fireeye.lib.page

import com.lordaren.fireeye.lib.base.CommReportPlugin
import com.lordaren.fireeye.lib.base.FireEyeLog
import org.json.JSONObject

class PageReportPlugin: CommReportPlugin() {

    override val pluginName: String get() {
        return "PageReportPlugin"
    }

    override fun enable(): List<String>? {
        // When canReport is false the result is null, not an empty list.
        return if (canReport) {
            arrayListOf("16")
        } else null
    }

    override fun applyConfig(config: JSONObject?) {
        FireEyeLog.debug("PageReportPlugin", "[updateConfig] config=$config")
        // The log runs first, so the raw config, null included, is recorded before base handling.
        super.applyConfig(config)
    }

    companion object

    class PageReportData{
        var pageName: String = ""
        var useCache: Boolean = false
        var duration: Long = 0
        var result = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PageReportData) return false

            if (pageName != other.pageName) return false
            if (useCache != other.useCache) return false
            if (duration != other.duration) return false
            if (result != other.result) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the same four fields as equals, so equal records hash alike; with pageName
            // hash h, useCache false, duration 0 and result 2 the result is 31*(31*(31*h+0)+0)+2 =
            // 29791h+2.
            var result1 = pageName.hashCode()
            result1 = 31 * result1 + (if (useCache) 1 else 0)
            result1 = 31 * result1 + duration.hashCode()
            result1 = 31 * result1 + result
            return result1
        }

        override fun toString(): String {
            return "PageReportData(pageName=$pageName, useCache=$useCache, duration=$duration, result=$result)"
        }


    }
}
