/*
 * Detects file-descriptor leaks through FDHackerManager and sends them to ReportMachine as
 * "fd_leak" issues. The calls must come in order: applyConfig sets updateConfigValid, register
 * then initializes FDHackerManager with the config and, if that succeeds, forwards crash stacks to
 * it, and enable attaches issueHandler with the config's duration bounds. Single issues and the
 * threshold dump built in prepare go to the base reportIssue. Page batches are posted to the
 * shared handler thread and go through reportIssues, which turns each Issue into ReportData
 * params.
 */
package com.lordaren.fireeye.fd

import android.app.Application
import com.lordaren.fd_core.FDHackerIssue
import com.lordaren.fd_core.FDHackerManager
import com.lordaren.fd_core.FDHackerPage
import com.lordaren.fd_core.handler.FDIssueHandler
import com.lordaren.fireeye.fd.config.FDFireeyeConfig
import com.lordaren.fireeye.fd.config.FDOverrideConfig
import com.lordaren.fireeye.fd.config.IFDConfig
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.brigde.CrashDesc
import com.lordaren.fireeye.lib.base.brigde.CrashObserver
import com.lordaren.fireeye.lib.base.brigde.CrashPublisher
import com.lordaren.fireeye.lib.base.plugin.Plugin
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.lib.base.report.IssueFile
import com.lordaren.fireeye.lib.base.report.ReportData
import com.lordaren.fireeye.lib.base.report.ReportMachine
import com.lordaren.fireeye.lib.base.util.thread.ThreadManager
import org.json.JSONObject
import java.io.File

class FDPlugin(
    private val configName: String? = null,
    private val fdEvent: IFireEyeFDEvent? = null
) : Plugin() {

    companion object {

        /**
         * Runs on the handler thread, posted by collectPageIssues, and turns one page's hacker
         * issues into a single batch report.
         */
        private fun reportPageIssues(
            fdPlugin: FDPlugin,
            hackerIssues: ArrayList<FDHackerIssue>,
            pageBundle: FDHackerPage.PageBundle? = null
        ) {
            // Counts how many issues in this batch got the event's files, so at most three issues
            // carry attachments.
            var fileAppendCount = 0
            val issues = mutableListOf<Issue>()
            val tags = fdPlugin.fdEvent?.getExtraParams()
            val extraFiles = fdPlugin.fdEvent?.getIssueFiles()
            hackerIssues.forEach { hackerIssue ->
                if (hackerIssue.stack.length < 20)  // 跳过长度过短的堆栈
                    return@forEach

                var extraFile: MutableList<IssueFile>? = null
                // Each eligible issue has about a one-in-two chance of getting the files. With ten
                // issues, for example, no more files are attached after the third success. Every
                // chosen issue receives the same extraFiles list.
                if (!extraFiles.isNullOrEmpty() && fileAppendCount < 3) {
                    val random = Math.random()
                    if (random >= 0.5) {
                        fileAppendCount++
                        extraFile = extraFiles
                        FireEyeLog.error("FDPlugin", "set extraFile")
                    }
                }

                // When config is missing, 2 and 1 are passed, which FDPluginUtil names
                // "FramePointer" and "None".
                val jsonObject = FDPluginUtil.parseIssue(
                    hackerIssue,
                    fdPlugin.config.config?.stackSolution ?: 2,
                    fdPlugin.config.config?.stackLimit ?: 1,
                    pageBundle
                )

                issues.add(
                    Issue(
                        "05",
                        "fd_leak",
                        jsonObject,
                        extraFile,
                        tags = tags
                    )
                )
            }
            // reportIssues returns at once on an empty list, so a batch where every stack was too
            // short reports nothing.
            fdPlugin.reportIssues(issues)
        }
    }

    /**
     * The same handler is passed to FDHackerManager.init, so page batches and threshold dumps run
     * in turn on the default looper.
     */
    private val handler: android.os.Handler = android.os.Handler(ThreadManager.getDefaultLooper())

    /**
     * The config type is chosen once from whether configName is non-empty, and applyConfig
     * branches on it.
     */
    private var config: IFDConfig<out Any> = if (!configName.isNullOrEmpty()) {
        FDOverrideConfig(fdEvent)
    } else FDFireeyeConfig(fdEvent)

    /**
     * Stays false until applyConfig succeeds, and while it is false register returns without
     * initializing anything.
     */
    private var updateConfigValid = false

    private var thresholdDetect: FDThresholdDetect? = null

    private val issueHandler = object : FDIssueHandler() {
        override fun prepare() {
            // prepare does nothing while thresholdDetect is null; otherwise the dump work is
            // posted to the handler thread.
            thresholdDetect?.let { thresholdDetect ->
                FireEyeLog.error("FDPlugin", "reportCurrentFdInfo")
                handler.post {
                    val cacheDir = Global.application?.cacheDir ?: return@post
                    val fdDump = File(cacheDir, "fd_dump")
                    if (!fdDump.exists()) return@post
                    val reportFile = File(cacheDir, "fd_dump_report")
                    // fd_dump is copied over any old fd_dump_report, and a failed copy silently
                    // drops this report.
                    try {
                        fdDump.copyTo(reportFile, true)
                    } catch (t: Throwable) {
                        return@post
                    }
                    this@FDPlugin.thresholdDetect?.dumpFdPaths(reportFile)
                    // Reports only if the copy, after dumpFdPaths has handled it, still exists and
                    // is non-empty.
                    if (!reportFile.exists() || reportFile.length() <= 0) return@post
                    val tags = fdEvent?.getExtraParams()
                    val extraFiles = fdEvent?.getIssueFiles() ?: mutableListOf()
                    // The collected dump is added to the event's file list, or to a new list when
                    // the event gives none.
                    extraFiles.add(IssueFile("fd_collect_info.txt", reportFile.path))

                    // Builds a stack-like text with the triggered count so the threshold issue has
                    // a stack field like the leak issues.
                    val exti =
                        "java:\ncom.tme.fireeye.fdCount-${thresholdDetect.getTriggeredFdCount()}\ncom.tme.fireeye.fd.FDThresholdDetect.checkOverThreshold\n"

                    // With a triggered count of 1024, leaveFD and fdDiff are both 1024 and enterFD
                    // is 0.
                    val json = JSONObject().apply {
                        put("enterFD", 0)
                        put("leaveFD", thresholdDetect.getTriggeredFdCount())
                        put("fdDiff", thresholdDetect.getTriggeredFdCount())
                        put("leakType", "fdThreshold")
                        put("stack", exti)
                    }
                    reportIssue(
                        Issue(
                            "05",
                            "fd_leak",
                            json,
                            extraFiles,
                            tags = tags
                        )
                    )
                }
            }
        }

        // Reported right away on the calling thread, with no page info, files or tags.
        override fun checkIssue(issue: FDHackerIssue) {
            val jsonObject = FDPluginUtil.parseIssue(
                issue,
                config.config?.stackSolution ?: 2,
                config.config?.stackLimit ?: 1
            )
            reportIssue(Issue("05", "fd_leak", jsonObject, null))
        }

        // Hands off to collectPageIssues, so the list is read later on the handler thread, not
        // during this call.
        override fun checkPageIssues(bundle: FDHackerPage.PageBundle?, issues: ArrayList<FDHackerIssue>) {
            collectPageIssues(bundle, issues)
        }
    }

    override val pluginName: String get() {
        return "FDPlugin"
    }

    override fun register(application: Application) {
        if (!updateConfigValid) {
            FireEyeLog.warn(
                "FDPlugin",
                "init -> failed, due to updateConfigValidate is false"
            )
            return
        }

        // Returns on ABIs that isUnsupportedAbi matches, before FDHackerManager is touched.
        if (FDPluginUtil.isUnsupportedAbi(Global.comInfo.cpuAbi)) {
            FireEyeLog.warn(
                "FDPlugin",
                "init -> failed, due to updateConfigValidate is false"
            )
            return
        }

        // A null config only logs a warning, so no detection starts.
        config.config?.let {
            val initRet = FDHackerManager.init(application, it, handler)
            FireEyeLog.error(
                "FDPlugin",
                "init -> $initRet, validateConfig=$it"
            )
            if (initRet) {
                // The crash observer is added only after a successful init. Both onCrash and
                // onCrashJson pass the exception stack on, and a null stack is skipped.
                CrashPublisher.addObserver(object : CrashObserver {
                    override fun onCrash(desc: CrashDesc) {
                        FDHackerManager.onCrashHappened(desc.getExceptionStack() ?: return)
                    }

                    override fun onCrashFinished(desc: CrashDesc) {}

                    override fun onCrashJson(desc: CrashDesc) {
                        FDHackerManager.onCrashHappened(desc.getExceptionStack() ?: return)
                    }
                })
            }
        } ?: FireEyeLog.warn(
            "FDPlugin",
            "init -> failed, validateConfig == null"
        )
    }

    /**
     * The override config is refreshed from configName and ignores the JSON argument. The other
     * config reads the JSON. The result becomes the gate that register checks.
     */
    override fun applyConfig(config: JSONObject?) {
        updateConfigValid = when (val now = this.config) {
            is FDOverrideConfig -> {
                FireEyeLog.error("FDPlugin", "update FDOverrideConfig")
                now.updateConfig(configName)
            }
            is FDFireeyeConfig -> {
                FireEyeLog.error("FDPlugin", "update FDFireeyeConfig")
                now.updateConfig(config)
            }
            else -> false
        }
        FireEyeLog.error("FDPlugin", "updateConfig -> $updateConfigValid")
    }

    /**
     * Returns the same issue code that every Issue in this plugin carries.
     */
    override fun enable(): List<String> {
        FDHackerManager.register(issueHandler, config.minDuration, config.maxDuration)

        return listOf("05")
    }

    fun collectPageIssues(
        pageBundle: FDHackerPage.PageBundle?,
        hackerIssues: ArrayList<FDHackerIssue>
    ) {
        handler.post {
            reportPageIssues(this, hackerIssues, pageBundle)
        }
    }

    /**
     * Returns early when there is no application or the list is empty. Each issue is marked with
     * this plugin before its params are built.
     */
    fun reportIssues(perfIssues: List<Issue>) {
        if (Global.application == null) {
            return
        }
        if (perfIssues.isEmpty()) return
        FireEyeLog.error(
            "FDPlugin",
            "reportIssue: size = " + perfIssues.size
        )

        val reportDataList = mutableListOf<ReportData>()
        perfIssues.forEach { perfIssue ->
            perfIssue.plugin = this
            val perfType = perfIssue.perfType
            val sourceVia = perfIssue.sourceVia
            val sourceViaVer = perfIssue.sourceViaVer
            val perfName = perfIssue.perfName
            val reportData = ReportData()
            reportData.params.put(
                "key_fire_eye_perf_pbi",
                ReportData.buildIssueJson(perfType, sourceVia, sourceViaVer, perfName)
            )

            val files = perfIssue.files
            if (!files.isNullOrEmpty()) {
                reportData.params.put("key_fire_eye_af", ReportData.filesToJson(files))
            }
            reportData.params.put("key_fire_eye_ui", Global.comInfo.userId)
            reportData.params.put("key_fire_eye_di", Global.comInfo.deviceId)
            // Each tag key gets the prefix "C03_", so a key "scene" is sent as "C03_scene".
            perfIssue.tags?.let { tags ->
                val tagJson = JSONObject()
                tags.keys.forEach { key ->
                    tagJson.put("C03_$key", tags[key])
                }
                reportData.params.put("key_fire_eye_vm", tagJson)
            }
            reportData.params.put("key_fire_eye_perf_cd", perfIssue.content)

            reportDataList.add(reportData)
        }

        // The whole batch goes to ReportMachine in one call.
        ReportMachine.report(reportDataList, null)
    }
}
