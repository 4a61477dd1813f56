/*
 * Base class for monitoring plugins. It registers with the process lifecycle owner to receive
 * foreground changes, and it turns an Issue into a ReportData payload of JSON params that it hands
 * to ReportMachine. Large files listed in cosFiles are not embedded in the report. Each one gets
 * an empty placeholder file with a timestamp in its name, the placeholder's path is listed among
 * the issue files, and the real file is then uploaded on its own through CosUpload, tied to the
 * report by its uuid. Global.application must be set before reportIssue runs.
 */
package com.lordaren.fireeye.lib.base.plugin

import android.app.Application
import android.content.Context
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.cosupload.CosUpload
import com.lordaren.fireeye.lib.base.lifecycle.ProcessUILifecycleOwner
import com.lordaren.fireeye.lib.base.lifecycle.listeners.IAppForeground
import com.lordaren.fireeye.lib.base.report.CosFile
import com.lordaren.fireeye.lib.base.report.Extra
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.lib.base.report.IssueFile
import com.lordaren.fireeye.lib.base.report.ReportData
import com.lordaren.fireeye.lib.base.report.ReportMachine
import com.lordaren.fireeye.lib.base.util.DeviceInfo
import org.json.JSONObject
import java.io.File
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 插件
 */
abstract class Plugin : IPlugin, IAppForeground {
    val reporting = AtomicBoolean(false)

    /**
     * Foreground callbacks arrive only after this registration, so subclasses that override
     * register should call super.
     */
    open fun register(application: Application) {
        ProcessUILifecycleOwner.registerListener(this)
    }

    /**
     * 是否处于前台
     */
    open val isInForeground: Boolean
        get() = ProcessUILifecycleOwner.isForeground()

    /**
     * 是否允许上报
     */
    open val isReportable: Boolean
        get() = true

    /**
     * 上报性能/异常等元数据，提供上传增加在元数据上的数据(统计/文件/通知)
     */
    open fun reportIssue(issue: Issue) {
        // Precondition: reporting without an application set fails at once with a
        // RuntimeException, before any payload is built.
        Global.application ?: throw RuntimeException("Global.app must be not null")
        issue.plugin = this

        val pType = issue.perfType
        val sourceVia = issue.sourceVia
        val sourceViaVer = issue.sourceViaVer
        val perfName = issue.perfName

        val data = ReportData().apply {
            // Perf type, source, source version and name are packed into one JSON value under
            // key_fire_eye_perf_pbi.
            val keyFireEyePerfPbi = ReportData.buildIssueJson(pType, sourceVia, sourceViaVer, perfName)
            params.put("key_fire_eye_perf_pbi", keyFireEyePerfPbi)
            val afs = issue.files ?: emptyList()
            val files: MutableList<IssueFile> = mutableListOf()
            files.addAll(afs)

            //处理大文件上传
            issue.cosFiles?.forEach { file ->
                val placeHolderFile = createPlaceHolderFile(file)
                // The placeholder is null only when no application is set; the file then stays off
                // the list but is still uploaded below.
                if (placeHolderFile != null) {
                    if (!placeHolderFile.exists()) {
                        // Failures in creating directories or the file are swallowed, so the path
                        // is listed even if nothing exists on disk.
                        runCatching {
                            placeHolderFile.parentFile?.mkdirs()
                            placeHolderFile.createNewFile()
                        }
                    }
                    // Example: /sdcard/trace.log is listed as "bigfile_trace.log", and its value
                    // is the placeholder's absolute path ending in
                    // "cosPlaceHolder/trace.log-12345".
                    val fileName = "bigfile_" + File(file.filePath).name
                    val time = placeHolderFile.absolutePath
                    files.add(IssueFile(fileName, time))
                    FireEyeLog.error(
                        "Plugin",
                        "[cosUpload] fileName=$fileName, placeHolderFile=$placeHolderFile"
                    )
                }
            }

            // key_fire_eye_af is written only when there is at least one regular or placeholder
            // file.
            if (files.isNotEmpty()) {
                val keyFireEyeAfMiMsg = ReportData.filesToJson(files)
                params.put("key_fire_eye_af", keyFireEyeAfMiMsg)
            }

            val keyFireEyeUi = Global.comInfo.userId
            params.put("key_fire_eye_ui", keyFireEyeUi)

            val keyFireEyeDi = Global.comInfo.deviceId
            params.put("key_fire_eye_di", keyFireEyeDi)

            val keyFireEyeDl = Global.comInfo.deviceLevel
            params.put("key_fire_eye_dl", keyFireEyeDl)

            val tags = issue.tags ?: emptyMap()
            // Map plus lets the global extras win on key clashes, so tags {a=1} with extras {a=2,
            // b=3} become {a=2, b=3}.
            var finalTags = if (Global.comInfo.extras.isNotEmpty()) tags + Global.comInfo.extrasCopy else tags
            insertCommonParams(issue.extra, this, finalTags)

            val keyFireEyePerfCd = issue.content
            params.put("key_fire_eye_perf_cd", keyFireEyePerfCd)
        }
        // The report is handed off first, and the uploads below reuse its uuid so the stored files
        // can be matched to it.
        ReportMachine.report(data, issue.reportCallback)

        // Each cos file is uploaded whether or not its placeholder was created; the result is only
        // logged.
        issue.cosFiles?.forEach { file ->
            CosUpload.upload(
                File(file.filePath),
                file.bizDomain,
                data.uuid,
                object : CosUpload.UploadListener {
                    override fun onResponse(response: CosUpload.UploadResponse) {
                        FireEyeLog.error(
                            "Plugin",
                            "[cosUpload] cosFile=$file, isSuccess=${response.isSuccess()}, response=$response"
                        )
                    }
                }
            )
        }

    }

    private fun createPlaceHolderFile(file: CosFile): File? {
        val application = Global.application ?: return null
        val rootDir = application.getDir("fireeye", Context.MODE_PRIVATE)
        val cacheDir = File(rootDir, "cosPlaceHolder")

        // The millisecond suffix keeps placeholders for the same file name apart across reports;
        // two calls in the same millisecond share one path, and the exists check reuses it.
        val timeStamp = System.currentTimeMillis()
        val placeHolderFileName = "${File(file.filePath).name}-$timeStamp"
        val placeHolderFile = File(cacheDir, placeHolderFileName)
        return placeHolderFile
    }

    /**
     * 提供mvm公共业务参数
     */
    fun insertCommonParams(
        extra: Extra?,
        data: ReportData,
        tags: Map<String, String>?
    ) {
        val mm = JSONObject()
        // Each value is turned into a string with toString, so a null field is sent as the text
        // "null" rather than being left out.
        mm.put("A9", "" + DeviceInfo.getFreeMemory().toString())
        mm.put("A11", "" + DeviceInfo.getFreeStorage().toString())
        mm.put("A10", "" + DeviceInfo.getFreeSdcard().toString())
        mm.put("A23", "" + Global.comInfo.appVersion.toString())

        mm.put("A7", "" + Global.comInfo.brand.toString())
        mm.put("A6", "" + Global.comInfo.cpuName.toString())
        mm.put("A5", "" + Global.comInfo.cpuType.toString())
        mm.put("A22", "" + Global.comInfo.deviceId.toString())
        mm.put("A2", "" + Global.comInfo.totalStorage.toString())
        mm.put("A1", "" + Global.comInfo.totalMemory.toString())
        mm.put("A24", "" + Global.comInfo.osVersion.toString())
        mm.put("A17", "" + Global.comInfo.totalSdcard.toString())
        mm.put("A25", "" + Global.comInfo.deviceId.toString())
        mm.put("A15", "" + Global.comInfo.countryName.toString())
        mm.put("A13", "" + Global.comInfo.rooted.toString())
        mm.put("A34", "" + Global.comInfo.processName.toString())
        // productIdentify is added only when it is non-null.
        Global.comInfo.productIdentify?.let {
            mm.put("productIdentify", "" + Global.comInfo.productIdentify.toString())
        }
        mm.put("F08", "" + Global.comInfo.versionName.toString())
        mm.put("F09", "" + Global.comInfo.versionCode.toString())

        mm.put("is_64bit", "" + (if (Global.comInfo.debugMode == true) "1" else "0"))

        // If encoding romId throws, the error is logged and A26 is left out, while the rest of the
        // object is still attached.
        try {
            mm.put(
                "A26",
                "" + URLEncoder.encode(Global.comInfo.romId, "utf-8")
            )
        } catch (e: Throwable) {
            FireEyeLog.errorThrowable("Plugin", "[insertValueMapCommonParams] err=", e)
        }

        // crash_id and last_perf_id come from the Extra key and value, and each is written only
        // when non-null.
        extra?.let {
            it.key?.let { crashId ->
                mm.put("crash_id", crashId)
            }
            it.value?.let { lastPerfId ->
                mm.put("last_perf_id", lastPerfId)
            }
        }

        // Each tag is flattened into the same object with a "C03_" prefix, so the tag "scene"
        // becomes "C03_scene".
        if (tags != null) {
            for (key in tags.keys) {
                val value = tags[key]
                mm.put("C03_$key", value)
            }
        }

        // The whole object is nested as one value under key_fire_eye_vm of the payload being
        // built.
        data.params.put("key_fire_eye_vm", mm)
    }

    /**
     * Does nothing by default; subclasses override it to react to the foreground changes enabled
     * by register.
     */
    override fun onForegroundChanged(isForeground: Boolean) {
    }

    companion object
}
