/*
 * Packages memory-leak data into zip files and hands them to the memory plugin as issues for
 * upload. upload zips an optional heap dump and a result directory, chooses between a full leak
 * issue and a dump-only issue from analysisHprof, and then deletes its inputs. checkHprofUpload
 * runs after a 5000 delay on a worker thread and, only on Wi-Fi, reports each non-empty
 * java_dump_strip_ zip in dumpDirectory. Each method first consults a SwordSwitches bit and
 * SwordProxy, and skips its own body when the proxy supports the call.
 */
package com.lordaren.fireeye.memory.report

import android.text.TextUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.cosupload.BizDomain
import com.lordaren.fireeye.lib.base.report.CosFile
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.lib.base.report.IssueFile
import com.lordaren.fireeye.lib.base.util.NetworkUtil
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.analysis.AnalysisResult
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.util.FileUtil
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.postToThreadDelayed
import java.io.File
import org.json.JSONObject

class ReportModule {
    fun checkHprofUpload() {
        val bArr = SwordSwitches.switches7
        if (bArr == null || bArr[353].toInt() shr 7 and 1 <= 0 || !SwordProxy.proxyOneArg(
                null,
                this,
                70032
            ).isSupported
        ) {
            postToThreadDelayed({
                val bArr = SwordSwitches.switches7
                if (bArr == null || bArr[352].toInt() shr 6 and 1 <= 0 || !SwordProxy.proxyOneArg(
                        null,
                        this,
                        70023
                    ).isSupported
                ) {
                    if (NetworkUtil.isWifiNetwork(Global.application)) {
                        MLog.info("ReportModule", "[checkHprofUpload] isWifiNetwork, check hprof upload")
                        // listFiles returns null when the path is not a readable directory; in
                        // that case nothing is reported.
                        val listFiles = File(dumpDirectory()).listFiles()
                        if (listFiles != null) {
                            for (file in listFiles) {
                                // Empty files are skipped. Each matching file becomes its own
                                // issue with one MEMORY_DUMP CosFile, so three strip zips yield
                                // three reportIssue calls.
                                if (file.length() > 0) {
                                    if (file.name.startsWith("java_dump_strip_") && ".zip" == file.extension) {
                                        MLog.info("ReportModule", "[checkHprofUpload] upload file:" + file.absolutePath)
                                        val report: MutableList<CosFile> = ArrayList()
                                        report.add(CosFile(BizDomain.MEMORY_DUMP, file.absolutePath))
                                        // When getPlugin returns null, that file is silently not
                                        // reported.
                                        MemoryManager.getPlugin()?.reportIssue(
                                            Issue(
                                                "22",
                                                "leak",
                                                JSONObject(),
                                                null,
                                                null,
                                                "dump",
                                                "",
                                                report,
                                                MemoryEvent.getExtra()
                                            )
                                        )
                                    }
                                }
                            }
                            return@postToThreadDelayed
                        }
                        return@postToThreadDelayed
                    }
                    // Reached only off Wi-Fi; no file in the directory is touched.
                    MLog.info("ReportModule", "[checkHprofUpload] not Wifi network.")
                }
            }, 5000)
        }
    }

    /**
     * dir is a directory to zip and report. analysisResult.extraData, when non-empty, is a heap
     * dump path that is zipped separately and then removed.
     */
    fun upload(dir: String, analysisResult: AnalysisResult?) {
        val str2: String?
        val bArr = SwordSwitches.switches7
        if (bArr == null || bArr[354].toInt() and 1 <= 0 || !SwordProxy.proxyMoreArgs(
                arrayOf(dir, analysisResult),
                this,
                70033
            ).isSupported
        ) {
            MLog.info(
                "ReportModule",
                "start upload $dir, hprof:" + analysisResult?.extraData + ", analysisHprof:" + MemoryManager.getConfig().analysisHprof
            )
            // z records whether a non-empty dump file existed. str2 holds its zip path, or null if
            // there was no dump or zipping threw.
            var z = true
            if (!TextUtils.isEmpty(analysisResult?.extraData)) {
                // TextUtils.isEmpty is true for null, so in this branch extraData is non-null.
                val hprofPath = analysisResult!!.extraData!!
                val file = File(hprofPath)
                if (file.exists() && file.length() > 0) {
                    str2 = try {
                        // The prefix follows analysisHprof. False gives java_dump_strip_ plus the
                        // current epoch milliseconds, which matches the prefix checkHprofUpload
                        // scans for. True gives java_dump_ plus the milliseconds.
                        val concat =
                            (if (!MemoryManager.getConfig().analysisHprof) "java_dump_strip_" else "java_dump_") + System.currentTimeMillis()
                        FileUtil.zipFile(hprofPath, concat + ".zip")
                    } catch (th: Throwable) {
                        MLog.errorWithTrace("ReportModule", "zip hprof fail", th)
                        null
                    } finally {
                        // The raw dump is removed whether or not zipping succeeded.
                        file.delete()
                    }
                } else {
                    z = false
                    str2 = null
                }
            } else {
                z = false
                str2 = null
            }
            MLog.info("ReportModule", "hasHprofFile:$z, hprofZip:$str2")
            var str3: String? = null
            try {
                // A throw leaves str3 null, and the next check then returns early, before the
                // finally block that deletes dir.
                str3 = FileUtil.zipDirectory(dir)
            } catch (e: Exception) {
                MLog.errorWithTrace("ReportModule", "zip fail", e)
            }
            if (str3 == null || str3.length == 0) {
                MLog.error("ReportModule", "path fail")
                return
            }
            val file2 = File(str3)
            // Upload goes ahead if either zip is usable. A missing or empty directory zip is
            // accepted as long as a non-empty dump zip path exists.
            if ((!file2.exists() || file2.length() <= 0) && str2.isNullOrEmpty()) {
                MLog.error("ReportModule", "upload fail! file error")
                return
            }
            MLog.info("ReportModule", "upload file size " + file2.length())
            // Both the success path and the catch below call notifyUploadEnd, so every start is
            // paired with an end.
            MemoryEvent.notifyStartUpload()
            try {
                val report: MutableList<CosFile> = ArrayList()
                // There are three cases. With no dump (z false), issue 02 carries the directory
                // zip only. With a dump and analysisHprof true, issue 02 also attaches the dump
                // zip as a Leak CosFile. With a dump and analysisHprof false, only issue 22 is
                // sent, carrying the strip zip without the directory zip.
                if (!z || MemoryManager.getConfig().analysisHprof) {
                    if (z) {
                        MLog.info("ReportModule", "add cos file, hprof zip:$str2")
                        if (!str2.isNullOrEmpty() && File(str2).exists()) {
                            report.add(CosFile(BizDomain.Leak, str2))
                        }
                    }
                    MemoryManager.getPlugin()?.reportIssue(
                        Issue(
                            "02",
                            "memory_leak",
                            JSONObject(),
                            listOf<IssueFile>(IssueFile(file2.name, file2.absolutePath)),
                            null,
                            "dump",
                            "",
                            report,
                            MemoryEvent.getExtra()
                        )
                    )
                } else {
                    if (!str2.isNullOrEmpty() && File(str2).exists()) {
                        MLog.info("ReportModule", "add strip cos file, hprof zip:$str2")
                        report.add(CosFile(BizDomain.MEMORY_DUMP, str2))
                        MemoryManager.getPlugin()?.reportIssue(
                            Issue(
                                "22",
                                "leak",
                                JSONObject(),
                                null,
                                null,
                                "dump",
                                "",
                                report,
                                MemoryEvent.getExtra()
                            )
                        )
                    }
                }
                MLog.info("ReportModule", "reportIssue end")
                MemoryEvent.notifyUploadEnd()
            } catch (th4: Throwable) {
                MLog.errorWithTrace("ReportModule", "onResponse onFailure -> ", th4)
                MemoryEvent.notifyUploadEnd()
            } finally {
                // Cleanup runs whatever reportIssue did. dir and its zip are deleted, but the dump
                // zip at str2 stays on disk.
                FileUtil.deleteFile(File(dir))
                if (file2.exists()) {
                    file2.delete()
                }
            }
        }
    }

    companion object {
        /**
         * Unless the proxy supplies a path, this returns diskPath joined with memory by
         * File.separator; for a diskPath D the result is D/memory.
         */
        fun dumpDirectory(): String {
            val bArr = SwordSwitches.switches7
            if (bArr != null && bArr[352].toInt() shr 5 and 1 > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 70022)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return Constants.Disk.diskPath + File.separator + "memory"
        }
    }
}
