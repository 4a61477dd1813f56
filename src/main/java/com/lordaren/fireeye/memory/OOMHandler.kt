/*
 * Handles out-of-memory crashes in two stages: it writes a per-crash dump directory when the crash
 * happens, and it zips and reports those directories later. onCrashHappen reads the crash message
 * and picks one of three cases: a thread list for pthread_create out-of-memory, a file-descriptor
 * list for JNI Env allocation failures, or a forked heap dump for Java allocation failures. Each
 * case ends by writing an oom_info.json note. checkAndroidUploadOOMFile schedules
 * uploadOomFilesWhenNeed, which scans the dump directory, reads each note through readOomInfo,
 * zips the directory, passes the zip to uploadOomFile and then deletes the directory. The two
 * stages share state only through these files on disk. Every method first checks a SwordSwitches
 * bit, and when SwordProxy reports the call as supported it returns early or returns the proxy's
 * result instead of running its own body.
 */
package com.lordaren.fireeye.memory

import android.text.TextUtils
import com.kwai.koom.javaoom.hprof.ForkStripHeapDumper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.cosupload.BizDomain
import com.lordaren.fireeye.lib.base.report.CosFile
import com.lordaren.fireeye.lib.base.report.Extra
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.lib.base.report.IssueFile
import com.lordaren.fireeye.lib.base.util.NetworkUtil
import com.lordaren.fireeye.memory.analysis.AnalysisResult
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.report.ReportModule
import com.lordaren.fireeye.memory.util.FileUtil
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.MemoryUtil
import com.lordaren.fireeye.memory.util.postToThreadDelayed
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object OOMHandler {

    private const val TAG = "OOMHandler"

    /**
     * 监控到OOM crash后执行此方法；
     * dump信息结束后生成oom_info.json描述文件。
     */
    fun onCrashHappen(exceptionUuid: String?, exceptionMsg: String?) {
        // If the switch bit is set and the proxy handles the call, nothing is logged or dumped.
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[212].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(exceptionUuid, exceptionMsg), this, 68900).isSupported) {
            return
        }
        MLog.error(TAG, "[onCrashHappen] exceptionUuid:${exceptionUuid}, exceptionMsg:${exceptionMsg}")

        // A null message, or an application that is not yet set, ends the call before any
        // directory is created.
        if (exceptionMsg == null) return
        if (null == Constants.App.application) return

        // This "Try again" check runs first, so these pthread_create failures write nothing. The
        // out-of-memory branch below only sees pthread_create messages without that text. A
        // message that matches no branch also writes nothing.
        if (exceptionMsg.contains("pthread_create") && exceptionMsg.contains("failed: Try again")) {
            return
        } else if (exceptionMsg.contains("pthread_create") && exceptionMsg.contains("failed: Out of memory")) {
            MLog.info(TAG, "[onCrashHappen] begin dump thread");
            // Type 2 is passed for the thread case, 3 for the fd case and 0 for the hprof case.
            // createDumpDir creates the directory if it does not exist yet.
            val dumpPath = createDumpDir(2);
            val analysisResult = AnalysisResult();
            analysisResult.threadList = MemoryUtil.readThreadList();
            analysisResult.summary = MemoryUtil.getMemoryInfo();
            this.attachMemoryEvents(analysisResult);
            // The first line records the last path segment of the dump directory. For example,
            // "/x/y/z" gives "time_type: z". The analysis result follows on the next lines.
            var crashInfo = "time_type: ${dumpPath.substringAfterLast(File.separator)}" + "\n" + "$analysisResult";
            if (!TextUtils.isEmpty(exceptionUuid)) {
                // The UUID goes on its own "crashUUID:" line, which readOomInfo later finds by
                // substring match and cuts after the first colon.
                crashInfo = "crashUUID:${exceptionUuid}" + "\n" + crashInfo;
            }
            FileUtil.saveToFile(crashInfo, "${dumpPath}/oom_info.json");
            MLog.info(TAG, "[onCrashHappen] dump thread success");
        } else if (exceptionMsg.contains("Could not allocate JNI Env")) {
            MLog.info(TAG, "[onCrashHappen] begin dump smaps and fd");
            val dumpPath = createDumpDir(3);
            val analysisResult = AnalysisResult();
            analysisResult.fileDescriptions = MemoryUtil.readFdList();
            analysisResult.summary = MemoryUtil.getMemoryInfo();
            this.attachMemoryEvents(analysisResult);
            var crashInfo = "time_type: ${dumpPath.substringAfterLast(File.separator)}" + "\n" + "$analysisResult";
            if (!TextUtils.isEmpty(exceptionUuid)) {
                crashInfo = "crashUUID:${exceptionUuid}" + "\n" + crashInfo;
            }
            FileUtil.saveToFile(crashInfo, "${dumpPath}/oom_info.json");
            MLog.info(TAG, "[onCrashHappen] dump smaps and fd success");
        } else if (exceptionMsg.contains("Failed to allocate a") && exceptionMsg.contains("OOM")) {
            MLog.info(TAG, "[onCrashHappen] begin dump hprof");
            val dumpPath = createDumpDir(0);
            val hprofPath = "$dumpPath/java_dump.hprof";
            var dumpResult = false;
            // The dump is tried only when MemoryUtil reports its native library as loaded.
            // Otherwise dumpResult stays false, but oom_info.json is still written.
            if (MemoryUtil.isSoLoaded()) {
                try {
                    dumpResult = ForkStripHeapDumper.getInstance().dump(hprofPath);
                } catch (t: Throwable) {
                    MLog.errorWithTrace(TAG, "dump exception!", t);
                }
            }
            // The hprof note holds only the configured analysisHprof flag and the optional UUID,
            // with no thread or fd data. It is written after the dump, so it exists even when the
            // dump failed or threw.
            var crashInfo = "analysisHprof:" + MemoryManager.getConfig().analysisHprof;
            if (!TextUtils.isEmpty(exceptionUuid)) {
                crashInfo = "crashUUID:${exceptionUuid}" + "\n" + crashInfo;
            }
            FileUtil.saveToFile(crashInfo, "${dumpPath}/oom_info.json");
            MLog.info(TAG, "[onCrashHappen] dump hprof result:" + dumpResult);
        }
    }

    /**
     * Copies every entry from MemoryEvent.getExtra() into a JSON object and stores its text as
     * businessInfo. A null map leaves businessInfo as "{}".
     */
    private fun attachMemoryEvents(analysisResult: AnalysisResult) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[217].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(analysisResult, this, 68941).isSupported) {
            return
        }
        var json = JSONObject();
        MemoryEvent.getExtra()?.forEach {
            run {
                json.put(it.key, it.value);
            }
        }
        analysisResult.businessInfo = json.toString();
    }

    fun checkAndroidUploadOOMFile() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[215].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 68925).isSupported) {
            return
        }
        // Waits 10 seconds (10 * 1000 ms) before scanning. Any throwable from the scan is caught
        // and logged, so it does not escape the posted task.
        postToThreadDelayed({
            try {
                uploadOomFilesWhenNeed();
            } catch (t: Throwable) {
                MLog.errorWithTrace(TAG, "[checkAndroidUploadOOMFile] fail", t);
            }
        }, 10 * 1000L);
    }


    /**
     * Returns the crash UUID and the analysisHprof flag found in the directory's oom_info.json.
     * With no such file, or no matching lines, it returns (null, true).
     */
    private fun readOomInfo(dir: File): Pair<String?, Boolean> {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[217].toInt() and 1) > 0) {
            var result = SwordProxy.proxyOneArg(dir, this, 68937);
            if (result.isSupported) {
                return result.result as Pair<String?, Boolean>;
            }
        }

        var crashUUID: String? = null;//记录crashUUID，触发crash时保存在oom_info.json中
        var hasAnalysisHprof = true;//记录是否需要分析hprof，触发crash时保存在oom_info.json中
        dir.listFiles()?.forEach { file ->
            run {
                if ("oom_info.json" == file.name) {
                    var bufferedReader: BufferedReader? = null;
                    try {
                        bufferedReader = BufferedReader(FileReader(file));
                        var line: String? = null;
                        // The value after the first colon is taken. "crashUUID:abc" gives "abc",
                        // and "analysisHprof:true" gives true; any other value, such as "false",
                        // gives false. A later matching line overwrites an earlier one. A read
                        // error is logged and keeps the values read so far.
                        while (bufferedReader.readLine()?.also { line = it } != null) {
                            if (line!!.contains("crashUUID")) {
                                crashUUID = line!!.substring(line!!.indexOf(":") + 1);
                            } else if (line!!.contains("analysisHprof")) {
                                hasAnalysisHprof = line!!.substring(line!!.indexOf(":") + 1) == "true";
                            }
                        }
                    } catch (t: Throwable) {
                        MLog.info(TAG, "readCrashUUID error, ${t.message}");
                    } finally {
                        bufferedReader?.close();
                    }
                }
            }
        }

        return Pair(crashUUID, hasAnalysisHprof);
    }

    /**
     * 组装数据上报程序
     */
    private fun uploadOomFile(zipPath: String?, crashUuid: String?, hasHprof: Boolean, hasAnalysisHprof: Boolean) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[216].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(zipPath, crashUuid, hasHprof, hasAnalysisHprof), this, 68934).isSupported) {
            return
        }

        MLog.info(TAG, "[uploadOOMFile] zipPath:" + zipPath);
        // A null or empty path, such as when zipping threw, makes this a no-op.
        if (zipPath.isNullOrEmpty()) return;

        var zipFile = File(zipPath);
        // A missing or zero-length zip is not reported. A zero-length zip is also deleted.
        if (!zipFile.exists() || zipFile.length() <= 0) {
            if (zipFile.exists()) {
                zipFile.delete();
            }
            return;
        }
        // Heap-dump zips that are not to be analysed always go through COS under MEMORY_DUMP with
        // perfType "22", whatever their size.
        if (hasHprof && !hasAnalysisHprof) {
            var cosFiles = mutableListOf<CosFile>();
            cosFiles.add(CosFile(BizDomain.MEMORY_DUMP, zipFile.absolutePath));
            var issueContent = JSONObject();//留空处理
            val memoryIssue =
                Issue(perfType = "22", perfName = "oom", content = issueContent, files = null, extra = Extra(crashUuid), cosFiles = cosFiles)
            MemoryManager.plugin?.reportIssue(memoryIssue);
        } else {
            var issueFiles = mutableListOf<IssueFile>()
            var cosFiles = mutableListOf<CosFile>()
            // The threshold is 1,048,576 bytes. A 600 KB zip is attached directly as an IssueFile,
            // while a 5 MB zip goes to COS under BizDomain.OOM. Both are reported with perfType
            // "04".
            if (zipFile.length() < 1 * 1024 * 1024) {//小于1M采用直传
                issueFiles.add(IssueFile("${zipFile.name}", zipFile.absolutePath))
            } else {
                cosFiles.add(CosFile(BizDomain.OOM, zipFile.absolutePath));
            }
            var issueContent = JSONObject();//留空处理
            val memoryIssue =
                Issue(perfType = "04", perfName = "oom", content = issueContent, files = issueFiles, extra = Extra(crashUuid), cosFiles = cosFiles)
            MemoryManager.plugin?.reportIssue(memoryIssue);
        }
        MLog.info(TAG, "[uploadOOMFile] reportIssue end.");
    }

    /**
     * Used as a file-name filter by uploadOomFilesWhenNeed: a dump-directory entry is handled only
     * when its name ends with "_oom".
     */
    private fun isOomDir(dir: File, name: String): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[217].toInt() shr 6 and 1) > 0) {
            var result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(dir, name), null, 68943);
            if (result.isSupported) {
                return result.result as Boolean;
            }
        }

        return name.endsWith("_oom")
    }

    /**
     * 执行上报OOM文件操作
     */
    private fun uploadOomFilesWhenNeed() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[215].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 68927).isSupported) return;

        MLog.info(TAG, "[uploadOOMFileWhenNeed] begin.");
        // The scanned root is ReportModule.dumpDirectory(). A missing path, or a path that is not
        // a directory, ends the scan.
        val dir = File(ReportModule.dumpDirectory());
        if (!dir.exists() || !dir.isDirectory) {
            MLog.info(TAG, "[uploadOOMFileWhenNeed] dir(${dir}) NOT exists.");
            return;
        }

        dir.listFiles(this::isOomDir)?.forEach { oomDir ->
            run {
                MLog.info(TAG, "[uploadOOMFileWhenNeed] begin handle dir:" + oomDir);
                if (oomDir != null && oomDir.isDirectory) {
                    val subFiles = oomDir.listFiles()
                    // A null listing counts as zero entries, so it takes the delete branch like an
                    // empty directory.
                    if (subFiles?.size ?: 0 > 0) {
                        MLog.info(TAG, "[uploadOOMFileWhenNeed] dir:$oomDir size:${subFiles?.size}");

                        var crashUUID: String? = null;//记录crashUUID，触发crash时保存在oom_info.json中
                        var hasAnalysisHprof = true;//记录是否需要分析hprof，触发crash时保存在oom_info.json中
                        readOomInfo(oomDir).let { pair ->
                            run {
                                crashUUID = pair.first
                                hasAnalysisHprof = pair.second
                            }
                        }

                        var hasHprof = false;//记录是否存在hprof文件
                        oomDir.listFiles()?.forEach{ file ->
                            run {
                                // Only a non-empty file with the extension "hprof" counts. A
                                // zero-length dump left by a failed fork does not mark the
                                // directory as holding a heap dump.
                                if("hprof" == file.extension && file.length() > 0) {
                                    MLog.info(TAG, "[uploadOOMFileWhenNeed] find hprof file:"+file.absolutePath);
                                    hasHprof = true;
                                }
                            }
                        }

                        MLog.info(TAG, "[uploadOOMFileWhenNeed] crashUUID:${crashUUID}, hasHprof:${hasHprof}, analysisHprof:${hasAnalysisHprof}");

                        // Directories with a heap dump are skipped off Wi-Fi and left on disk, so
                        // a later scan can retry them. Other directories upload on any network.
                        if(hasHprof && !NetworkUtil.isWifiNetwork(Global.application)) {//包含hprof文件，非wifi网络，不传了
                            MLog.info(TAG, "[uploadOOMFileWhenNeed] hasHprof and not wifi network, break.");
                            return@forEach;
                        }

                        var zipPath: String? = null
                        try {
                            // The zip name carries the current time in milliseconds, so repeated
                            // scans do not reuse a name.
                            zipPath = FileUtil.zipDirectory(
                                oomDir.absolutePath, "java_dump"
                                        + "_" + System.currentTimeMillis() + ".zip"
                            )
                        } catch (t: Throwable) {
                            MLog.errorWithTrace(TAG, "[uploadOOMFileWhenNeed] zip fail", t);
                        }
                        uploadOomFile(zipPath, crashUUID, hasHprof, hasAnalysisHprof);
                        // The directory is deleted after uploadOomFile returns, including when
                        // zipPath is null.
                        if (oomDir.exists()) {
                            FileUtil.deleteFile(oomDir)
                        }
                    } else {
                        MLog.info(TAG, "[uploadOOMFileWhenNeed] dir:$oomDir is empty, delete it.");
                        oomDir.delete();
                    }
                }
            }
        }
        MLog.info(TAG, "[uploadOOMFileWhenNeed] end.");
    }


    /**
     * Builds the dump path from FileUtil for the given type under MemoryType.OOM, and creates the
     * directories if they are missing. The returned path is used even if mkdirs fails.
     */
    private fun createDumpDir(type: Int): String {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[212].toInt() shr 2 and 1) > 0) {
            var result = SwordProxy.proxyOneArg(type, this, 68899);
            if (result.isSupported) {
                return result.result as String;
            }
        }
        val dumpDir = FileUtil.createDumpPath(type, MemoryType.OOM)
        val dumpfile = File(dumpDir)
        if (!dumpfile.exists()) {
            dumpfile.mkdirs()
        }
        return dumpDir
    }

}
