/*
 * Builds the JSON content of an FD issue by adding optional page fields, then issue fields with a
 * cleaned stack, then readable names for the stack solution and Java stack mode. The issue's
 * numeric fields are stored as strings, while the page fields stay numeric. It also decides
 * whether a CPU ABI is unsupported, from a regex match.
 */
package com.lordaren.fireeye.fd

import com.lordaren.fd_core.FDHackerIssue
import com.lordaren.fd_core.FDHackerPage
import com.lordaren.fd_core.util.FDUtil
import com.lordaren.fireeye.lib.base.FireEyeLog
import org.json.JSONObject
import java.util.regex.Pattern

object FDPluginUtil {
    /**
     * Fills one JSONObject in three steps whose keys do not overlap, so their order changes no
     * values.
     */
    fun parseIssue(
        hackerIssue: FDHackerIssue,
        stackSolution: Long,
        javaStackMode: Long,
        pageBundle: FDHackerPage.PageBundle? = null
    ): JSONObject = JSONObject()
        .also {
            appendPageInfo(it, pageBundle)
        }
        .also {
            appendIssueInfo(it, hackerIssue)
        }
        .also {
            it.put("stackSolution", getStackSolutionName(stackSolution))
            it.put("javaStackMode", getJavaStackModeName(javaStackMode))
            FireEyeLog.error("FDPluginUtil", "parseIssue -> result=$it")
        }

    private fun appendPageInfo(jsonObject: JSONObject, pageBundle: FDHackerPage.PageBundle? = null) =
        jsonObject
            .also {
                // With no page bundle, none of the page keys appear.
                if (pageBundle != null) {
                    it.put("page", pageBundle.name)
                    it.put("enterFD", pageBundle.enterFDUsage)
                    it.put("leaveFD", pageBundle.leaveFDUsage)
                    // Divides the duration by one million, so 2,500,000 becomes 2.5.
                    it.put("duration", pageBundle.getDuration() / 1000 / 1000f)
                    it.put("fdDiff", pageBundle.getFdUsageDiff())
                }
            }

    private fun appendIssueInfo(jsonObject: JSONObject, hackerIssue: FDHackerIssue) =
        jsonObject
            .also {
                //额外的内容信息
                val leakType = getLeakTypeName(hackerIssue.issueType)
                it.put("fdNum", hackerIssue.fdNum.toString())
                it.put("fileName", hackerIssue.fileName)
                it.put("optTime", hackerIssue.optTime.toString())
                it.put("hookTimeCost", hackerIssue.hookTimeCost.toString())
                it.put("threadId", hackerIssue.threadId.toString())
                it.put("threadName", hackerIssue.threadName)
                it.put("methodName", hackerIssue.methodName)
                it.put("leakType", leakType)
                it.put("fdUsage", hackerIssue.fdUsage.toString())
                it.put(
                    "survivedCount",
                    hackerIssue.survivedCount.toString()
                )
                // Each stack line has the text "fd_core_hacker" removed. Lines containing
                // libxunwind.so or libfd_core.so are dropped, and an empty stack is stored as it
                // is.
                val stackVal = if (hackerIssue.stack.isNotEmpty()) hackerIssue.stack
                    .split("\n")
                    .map { it.replace("fd_core_hacker", "") }
                    .filter { !it.contains("libxunwind.so") && !it.contains("libfd_core.so") }
                    .joinToString("\n") else hackerIssue.stack
                it.put("stack", stackVal)
            }

    /**
     * Any value other than 1 to 3 maps to "None".
     */
    private fun getStackSolutionName(value: Long) =
        when (value) {
            1L -> "CallFrameInfo"
            2L -> "FramePointer"
            3L -> "ExceptionHandling"
            else -> "None"
        }

    /**
     * Only 2 has a name, and every other value is "None".
     */
    private fun getJavaStackModeName(value: Long) =
        when (value) {
            2L -> "SliverJavaStackMode"
            else -> "None"
        }

    /**
     * issueType is an Int, so it is compared with the enum ordinals. A value that matches none of
     * them stays "none".
     */
    private fun getLeakTypeName(value: Int): String {
        var leakType = "none"
        when (value) {
            FDUtil.FDIssueType.FDEssentialLeak.ordinal -> {
                leakType = "essential"
            }
            FDUtil.FDIssueType.FDPotentialLeak.ordinal -> {
                leakType = "error"
            }
            FDUtil.FDIssueType.FDAlarmLeak.ordinal -> {
                leakType = "warn"
            }
            FDUtil.FDIssueType.FDStackEnableLeak.ordinal -> {
                leakType = "info"
            }
            FDUtil.FDIssueType.None.ordinal -> {
                leakType = "none"
            }
        }
        return leakType
    }

    fun isUnsupportedAbi(abi: String?): Boolean {
        try {
            // find() matches anywhere in the string, so "x86_64" and an "x86" in a longer name
            // both count. A null abi makes matcher throw, which is caught, so the method returns
            // false.
            val matcher = Pattern.compile("i686|mips|x86_64|x86").matcher(abi)
            if (matcher != null && matcher.find()) {
                return true
            }
        } catch (e: Exception) {

        }
        return false
    }
}
