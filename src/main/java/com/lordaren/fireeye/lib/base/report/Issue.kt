/*
 * Bundles one performance finding: its type and name, a JSON body, optional attached files, cloud
 * files and tags, and source labels that default to empty strings; toString prints only type, name
 * and content.
 */
package com.lordaren.fireeye.lib.base.report

import com.lordaren.fireeye.lib.base.plugin.Plugin
import org.json.JSONObject

class Issue(
        val perfType: String,
        val perfName: String,
        val content: JSONObject,
        val files: List<IssueFile>?,
        var extra: Extra? = null,
        val sourceVia: String = "",
        val sourceViaVer: String = "",
        val cosFiles: List<CosFile>? = null,
        val tags: Map<String, String>? = null
) {
    var plugin: Plugin? = null
    val reportCallback: IReporter.ReportCallback? = null

    override fun toString(): String {
        return "Issue(perfType='$perfType', perfName='$perfName', content=$content)"
    }
}
