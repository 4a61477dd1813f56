/*
 * Keeps the sound-effect and model resource files used by the player up to date on local storage.
 * Each resource key maps to a file name and a directory, and its download URL and MD5 come from
 * the remote config. Bundled copies are copied from assets at startup. When a server config update
 * arrives, each outdated file is downloaded again, some archives are unzipped, and AEP configs are
 * written to MMKV. Separately, touchApeFile starts on-demand APE downloads and tracks their
 * progress in downloadStatusMap, which is read and written under its own lock. preCheckResources
 * reports whether everything is in place.
 */
package com.tencent.qqmusic.qplayer.core.supersound

import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.file.FileUtil
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.model.FileConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils
import com.tencent.qqmusic.qplayer.baselib.extensions.resumeIfActive
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import com.tencent.qqmusicplayerprocess.audio.supersound.galaxyFile.AepFileConfig
import com.tencent.qqmusicsdk.network.DownloadService
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.FileUtils
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.suspendCancellableCoroutine

object QualityFileManager {

    /**
     * So的拷贝目录
     */
    private val soCopyDir = UtilContext.getContext().filesDir.absolutePath + "/so_copy/"

    /**
     * 匹配文件名后缀的正则表达式
     */
    private val extensionPattern = Pattern.compile("\\.([^.]+)$")

    /**
     * Timestamp handed to Utils.isMethodControlTime so that refreshLocalFile can be rate limited.
     */
    private val lastRefreshTime = AtomicLong(0L)

    /**
     * 文件key和文件名字的映射
     */
    private val resFileNames = mutableMapOf<String, String>()

    /**
     * 特殊处理的文件，需要下载解压
     */
    private val specialFileKeys = setOf<String>(
        "masterSR-mode-file",
        "SQSR-mode-file",
        "quality-custom-1-aep-file",
        "galaxy3-aep-file",
        "dtsx-aep-file"
    )

    private val excellentQualityDir = UtilContext.getContext().filesDir.toString() + "/excellentQuality/"

    private val filesDir = UtilContext.getContext().filesDir.toString() + "/"

    private val aepDir = UtilContext.getContext().filesDir.toString() + "/qqmusic/aep/"

    /**
     * 文件的下载状态：0 未下载，2 已下载，4 下载中
     */
    private val downloadStatusMap = mutableMapOf<String, Int>()

    /**
     * Only server-side config changes trigger a refresh; local or cached updates are ignored.
     */
    private val updateCallback = object : CommonConfigManager.IUpdateCallback {
        override suspend fun onConfigUpdated(isServerUpdate: Boolean) {
            if (isServerUpdate) {
                refreshLocalFile(true)
            }
        }
    }

    /**
     * Runs on first access to the object, so resFileNames is populated before init, getFilePath or
     * any check uses it.
     */
    init {
        initResMap()
    }

    private suspend fun refreshLocalFile(isServerUpdate: Boolean) {
        // Skipped entirely when Utils.isMethodControlTime returns true for a 60-second interval,
        // lastRefreshTime and the server-update flag.
        if (Utils.isMethodControlTime(TimeUnit.SECONDS.toMillis(60), lastRefreshTime, "refreshLocalFile", isServerUpdate)) {
            return
        }
        // Builds one Deferred per key that must be re-downloaded and null for the rest, so all
        // downloads run in parallel and can be awaited together.
        val jobList = resFileNames.map {
            val config = getFileConfig(it.key)
            val urlFileSuffix = getFileSuffix(config?.getFileUrl() ?: "")
            val fileSuffix = getFileSuffix(getFilePath(it.key))
            val needUpdate = isNeedUpdate(it.key)
            // True when the local path and the URL have the same suffix. For example, hifi-96 maps
            // to "bin" locally, so a ".bin" URL qualifies and a ".zip" URL does not, unless the
            // key is special.
            val diffSuffix = fileSuffix == urlFileSuffix
            // 需要更新且后缀一致或是特殊文件时重新下载
            val deleteOldFile = needUpdate && (diffSuffix || specialFileKeys.contains(it.key))
            if (deleteOldFile) {
                AppScope.async {
                    try {
                        // The old file is removed first so a failed download leaves no stale copy
                        // that isNeedUpdate could later treat as current.
                        val file = File(getFilePath(it.key))
                        if (file.exists()) {
                            file.delete()
                        }
                    } catch (e: Exception) {
                        MLog.e("QualityFileManager", "[refreshLocalFile] e ${Log.getStackTraceString(e)}")
                    }
                    val isZipUrl = config?.getFileUrl()?.endsWith(".zip", true) ?: false
                    // Only special keys whose URL ends in .zip (case-insensitive) are extracted;
                    // other downloads stay as the single file at targetPath.
                    val unZipFile = isZipUrl && specialFileKeys.contains(it.key)
                    val targetPath = getFilePath(it.key)
                    val result = download(config?.getFileUrl(), targetPath)
                    val file = QFile(targetPath)
                    if (unZipFile && result) {
                        if (file.exists()) {
                            try {
                                val unZipFolder = File(getUnzipDir(it.key))
                                // 解压前删除已有的文件夹
                                if (unZipFolder.exists()) {
                                    unZipFolder.deleteRecursively()
                                }
                                // Extracts into the directory named after the archive without its
                                // extension. The archive is then deleted, so for special keys only
                                // the folder and the MMKV MD5 mark the version.
                                val unZipFileResult = Util4File.unzipToFolder(file.file, QFile(unZipFolder))
                                FileUtils.deleteFile(file)
                                if (unZipFileResult) {
                                    // This stored MD5 is what isNeedUpdate compares against for
                                    // special keys; it is only written when extraction succeeded,
                                    // so a failed unzip keeps the key outdated.
                                    SimpleMMKV.mmkv.putString(
                                        "${it.key}-QualityFile",
                                        config?.getMD5()
                                    )
                                }
                                MLog.i("QualityFileManager", "unZipFile ${it.key} $targetPath,ret:$unZipFileResult")
                            } catch (e: Exception) {
                                MLog.i("QualityFileManager", "unZipFile exception")
                            }
                        } else {
                            MLog.i("QualityFileManager", "download unZipFile fail")
                        }
                    }
                    MLog.d("QualityFileManager", "[refreshLocalFile] key is ${it.key} result is $result file is ${config?.getFileUrl()}")
                }
            } else {
                MLog.d(
                    "QualityFileManager",
                    "[refreshLocalFile] key is ${it.key} needUpdate $needUpdate " +
                        "fileSuffix:$fileSuffix urlFileSuffix:$urlFileSuffix"
                )
                // Keys that need no download yield null and are removed by filterNotNull.
                null
            }
        }.filterNotNull()
        // Waits for every download and unzip to finish before the galaxy AEP file and AEP configs
        // below are written.
        jobList.awaitAll()
        // 复写网络的galaxyAEP文件
        GalaxyFileQualityManager.updateGalaxyAepFile(getFileConfig("galaxy-aep-file"))
        // Leaves quality-custom-1-aep-file, galaxy3-aep-file and dtsx-aep-file. Their configs are
        // written whether or not this pass downloaded them.
        specialFileKeys.filter {
            it != "masterSR-mode-file" && it != "SQSR-mode-file"
        }.forEach {
            updateQualityCustom1AepConfig(it)
        }
    }

    /**
     * 用远端aep覆盖调音的config
     */
    private fun updateQualityCustom1AepConfig(key: String) {
        // A missing config leaves any previously saved MMKV entry for this key untouched.
        val custom1AepFile = getFileConfig(key)
        if (custom1AepFile == null) {
            QLog.info("QualityFileManager", "updateQualityCustom1AepConfig, custom1AepFile is null")
            return
        }
        val cloudConfig = AepFileConfig(
            custom1AepFile.getMD5(),
            custom1AepFile.getFileUrl(),
            custom1AepFile.getType(),
            custom1AepFile.getName()
        )
        // Stores where the archive was extracted, e.g. ".../qqmusic/aep/dtsx-aep-file" for
        // dtsx-aep-file, so readers of the JSON can find the files.
        cloudConfig.unzipDir = getUnzipDir(key)
        SimpleMMKV.mmkv
            .putString(key, GsonHelper.objectToString(cloudConfig))
        // galaxy3 additionally stores its type under a separate key.
        if (key == "galaxy3-aep-file") {
            SimpleMMKV.mmkv
                .putString("SuperSoundGalaxyAEPFileEffect_AEP_TYPE_GALAXY3", custom1AepFile.getType())
        }
    }

    private fun isCopiedFileExists(fileName: String): Boolean {
        val file = File(soCopyDir + fileName)
        return file.exists()
    }

    /**
     * 拷贝文件
     */
    private fun copyFileFromAssetsIfNeeded(fileName: String, fullPath: String): Boolean {
        // These three archives are never copied from assets; the call reports false for them.
        return when (fileName) {
            "galaxyAepFile.zip", "masterSR.zip", "SQSR.zip" -> {
                QLog.info("QualityFileManager", "copyFileFromAssetsIfNeeded ignore $fileName")
                false
            }
            else -> {
                try {
                    // An existing target counts as success without copying, so bundled files never
                    // overwrite a downloaded newer version.
                    val res = QFile(fullPath).exists() || run {
                        val result = com.tencent.qqmusiccommon.util.FileUtils.copyFileFromAssets(
                            UtilContext.getContext(),
                            fileName,
                            fullPath
                        )
                        QLog.debug("QualityFileManager", "copyModelIfNeeded, file: $fileName not exist, copy res: $fullPath")
                        result
                    }
                    // Any exception during the check or copy is logged and the method falls
                    // through to false.
                    return res
                } catch (ex: Exception) {
                    QLog.error("QualityFileManager", "copyModelIfNeeded, error when copy so: $ex")
                }
                false
            }
        }
    }

    /**
     * 拷贝全部的文件
     */
    private fun copyAllResFiles() {
        // Special keys are skipped because their content lives in unzipped folders that come only
        // from downloads.
        resFileNames.forEach {
            if (specialFileKeys.contains(it.key)) {
                QLog.info("QualityFileManager", "copyFileFromAssetsIfNeeded ignore ${it.value}, key:${it}.key")
            } else {
                copyFileFromAssetsIfNeeded(it.value, excellentQualityDir + it.value)
            }
        }
    }

    /**
     * 下载文件
     */
    private suspend fun download(url: String?, fullPath: String?): Boolean {
        // A null or empty URL or path fails immediately without contacting DownloadService.
        if (url.isNullOrEmpty() || fullPath.isNullOrEmpty()) {
            return false
        }
        // Suspends until the listener reports the outcome: false on failure, true on success.
        // Progress callbacks are ignored.
        return suspendCancellableCoroutine { cont ->
            DownloadService.getDefault()
                .download(
                    url,
                    fullPath,
                    object : Downloader.DownloadListener() {
                        override fun onDownloadFailed(url: String?, result: DownloadResult?) {
                            cont.resumeIfActive(false)
                        }

                        override fun onDownloadSucceed(url: String?, result: DownloadResult?) {
                            cont.resumeIfActive(true)
                        }

                        override fun onDownloadProgress(
                            url: String?,
                            total: Long,
                            current: Long,
                            speed: Long
                        ) {
                        }
                    }
                )
        }
    }

    /**
     * 下载APE文件
     */
    private suspend fun downloadApeFile(uri: String, fileName: String, function: ((Int) -> Boolean)?) {
        // The Deferred is not awaited, so the function returns once the job is started; status and
        // callbacks are updated from inside the job.
        AppScope.async {
            // 下载中
            synchronized(downloadStatusMap) { downloadStatusMap[fileName] = 4 }
            try {
                val file = File(getExcellentQualityFilePath(fileName))
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                MLog.e("QualityFileManager", "[downloadApeFile] e ${Log.getStackTraceString(e)}")
            }

            val result = download(uri, getExcellentQualityFilePath(fileName))
            if (result) {
                // 已下载
                synchronized(downloadStatusMap) { downloadStatusMap[fileName] = 2 }
                // Callback code 2 means downloaded. The callback's return value decides whether
                // SoundEffectManager is told about the file, and without a callback it is always
                // told.
                val play = function?.invoke(2) ?: true
                if (play) SoundEffectManager.onApeFileDownloaded(uri, fileName)
            } else {
                // 未下载，回调下载失败
                synchronized(downloadStatusMap) { downloadStatusMap[fileName] = 0 }
                // Callback code 3 means failed; status 0 lets a later touchApeFile retry.
                function?.invoke(3)
            }
            MLog.d("QualityFileManager", "[downloadApeFile] url is $uri result is $result file is $fileName")
        }
    }

    /**
     * 获取文件的后缀
     */
    private fun getFileSuffix(fileName: String): String? {
        val matcher = extensionPattern.matcher(fileName)
        // Group 1 is everything after the final dot. A URL with a query such as "x.zip?a=1" yields
        // "zip?a=1", and an empty string yields null.
        return if (matcher.find()) {
            matcher.group(1)
        } else {
            null
        }
    }

    /**
     * 获取文件的信息
     */
    @Suppress("LongMethod")
    private fun getFileConfig(fileKey: String): FileConfig? {
        // Maps each resource key to its entry in the remote config; unknown keys and absent config
        // sections yield null.
        return when (fileKey) {
            "hifi-441" -> {
                CommonConfigManager.getConfig()?.excellentConfig?.getExcellentConfigs()?.find {
                    it.getType() == "hifiEffect441"
                }
            }
            "hifi-96" -> {
                CommonConfigManager.getConfig()?.excellentConfig?.getExcellentConfigs()?.find {
                    it.getType() == "hifiEffect96"
                }
            }
            "sq-file" -> {
                CommonConfigManager.getConfig()?.excellentConfig?.getExcellentConfigs()?.find {
                    it.getType() == "modelBelowSq"
                }
            }
            "hires-lite" -> {
                CommonConfigManager.getConfig()?.excellentConfig?.getExcellentConfigs()?.find {
                    it.getType() == "modelSq"
                }
            }
            "excellent-type" -> {
                CommonConfigManager.getConfig()?.excellentConfig?.getExcellentConfigs()?.find {
                    it.getType() == "zhengpingCar"
                }
            }
            "galaxy-algorithm-type" -> CommonConfigManager.getConfig()?.atmosConfig?.first()
            "galaxy-aep-file" -> CommonConfigManager.getConfig()?.atmosConfig?.first()
            "galaxy3-aep-file" -> CommonConfigManager.getConfig()?.galaxy3Config
            "masterSR-mode-file" -> CommonConfigManager.getConfig()?.masterTapeConfig?.masterSRFile
            "SQSR-mode-file" -> CommonConfigManager.getConfig()?.sqTapeConfig?.masterSRFile
            "quality-custom-1-aep-file" -> CommonConfigManager.getConfig()?.customQuality1Config
            "dtsx-aep-file" -> CommonConfigManager.getConfig()?.dtsxConfig
            else -> null
        }
    }

    private fun initDownloadDir() {
        try {
            val downloadDir = QFile(excellentQualityDir)
            when {
                // 已经是文件；
                downloadDir.exists() && downloadDir.isFile -> {
                    QLog.info("QualityFileManager", "downloadDir is file delete and mkdirs")
                    downloadDir.deleteFile()
                    downloadDir.mkdirs()
                }
                // 不存在
                downloadDir.exists().not() -> {
                    QLog.info("QualityFileManager", "downloadDir isn't exist mkdirs")
                    downloadDir.mkdirs()
                }
                else -> {
                    QLog.info("QualityFileManager", "downloadDir is exist")
                }
            }
        } catch (ex: Throwable) {
            QLog.error("QualityFileManager", "downloadDir init Ex:$ex")
        }
    }

    private fun initResMap() {
        MLog.i("QualityFileManager", "initResMap")
        // Each key's file name is used unchanged as the asset name and as the last path segment in
        // getFilePath.
        resFileNames["hifi-96"] = "HiFiEffect96.bin"
        resFileNames["hifi-441"] = "HiFiEffect441.bin"
        resFileNames["sq-file"] = "dmee_quantized_0412.res"
        resFileNames["hires-lite"] = "hires_0406_lite.res"
        resFileNames["galaxy-algorithm-type"] = "quanjing-car-500-0.5.aep"
        resFileNames["excellent-type"] = "zhenpin_car_11-22.qmaep"
        resFileNames["galaxy-aep-file"] = "galaxyAepFile.zip"
        resFileNames["masterSR-mode-file"] = "masterSR.zip"
        resFileNames["SQSR-mode-file"] = "SQSR.zip"
        resFileNames["quality-custom-1-aep-file"] = "quality_custom1.zip"
        resFileNames["galaxy3-aep-file"] = "galaxy3-aep-file.zip"
        resFileNames["dtsx-aep-file"] = "dtsx-aep-file.zip"
    }

    private fun isNeedUpdate(fileKey: String): Boolean {
        val config = getFileConfig(fileKey)
        // Without a config, URL or MD5 the key counts as up to date, so missing config never
        // triggers downloads or fails preCheckResources.
        if (config == null || config.getFileUrl().isNullOrEmpty() || config.getMD5().isNullOrEmpty()) {
            QLog.info("QualityFileManager", "model $fileKey config is null")
            return false
        }
        // Special keys are checked by their unzip folder and the MD5 saved after extraction; other
        // keys are checked by the MD5 of the file itself.
        val file = if (specialFileKeys.contains(fileKey)) {
            File(getUnzipDir(fileKey))
        } else {
            File(getFilePath(fileKey))
        }
        val currentMD5 = if (specialFileKeys.contains(fileKey)) {
            SimpleMMKV.mmkv.getString("$fileKey-QualityFile", "")
        } else {
            FileUtil.getFileMd5Mapped(file)
        }
        val isFileExist = file.exists()
        // Up to date only if the file or folder exists and the MD5 matches the config; otherwise
        // it needs an update.
        if (isFileExist && currentMD5 == getFileConfig(fileKey)?.getMD5()) return false
        QLog.info(
            "QualityFileManager",
            "model $fileKey " +
                "file:$isFileExist,md5:$currentMD5 " +
                " need update"
        )
        return true
    }

    private fun isAllFilesLatest(): Boolean {
        // Evaluates every key rather than stopping early, so each outdated key is logged.
        val allNotChanged = resFileNames.map {
            isNeedUpdate(it.key)
        }
        return allNotChanged.all { it.not() }
    }

    private fun isOnlineFileNeedUpdate(
        filePath: String,
        onlineFileMd5: String
    ): Boolean {
        // A missing file or any MD5 difference means an update is needed.
        val file = File(filePath)
        if (!file.exists()) {
            MLog.i("QualityFileManager", "online $filePath file not exist need update")
            return true
        }
        val currentMD5 = FileUtil.getFileMd5Mapped(file)
        if (currentMD5 != onlineFileMd5) {
            MLog.i(
                "QualityFileManager",
                "online $filePath " +
                    "file $currentMD5 != $onlineFileMd5" +
                    " need update"
            )
            return true
        }
        MLog.i("QualityFileManager", "isOnline")
        return false
    }

    /**
     * 检查APE文件，需要更新时下载，文件已是最新时返回true
     */
    fun touchApeFile(
        apeUrl: String,
        apeFileName: String,
        apeFileMd5: String,
        function: ((Int) -> Boolean)?
    ): Boolean {
        // True here means the local APE file is missing or its MD5 differs from apeFileMd5.
        val result = isOnlineFileNeedUpdate(getExcellentQualityFilePath(apeFileName), apeFileMd5)
        return if (result) {
            MLog.i(
                "QualityFileManager",
                "isOnlineModelNeedUpdate apeFileName=$apeFileName, status=${downloadStatusMap[apeFileName]}"
            )
            // 4 表示下载中
            val startDownload = synchronized(downloadStatusMap) {
                (downloadStatusMap[apeFileName] == null || downloadStatusMap[apeFileName] != 4).also {
                    if (it) downloadStatusMap[apeFileName] = 4
                }
            }
            if (startDownload) {
                AppScope.launchIO {
                    // 回调开始下载
                    function?.invoke(1)
                    downloadApeFile(apeUrl, apeFileName, function)
                }
            } else {
                function?.invoke(4)
                MLog.e("QualityFileManager", "fileName download status ${downloadStatusMap[apeFileName]}")
            }
            // Returns false while a download is pending or running; true only when the file is
            // already current.
            false
        } else {
            MLog.e("QualityFileManager", "have fileName $apeFileName")
            true
        }
    }

    /**
     * 获取文件存储路径
     */
    fun getFilePath(key: String): String {
        // Picks the directory by key. masterSR and SQSR go directly under filesDir, the other
        // special keys go under qqmusic/aep, and the rest go under excellentQuality. For example,
        // dtsx-aep-file resolves to filesDir/qqmusic/aep/dtsx-aep-file.zip.
        return if (specialFileKeys.contains(key)) {
            if (key == "masterSR-mode-file" || key == "SQSR-mode-file") {
                filesDir + resFileNames[key]
            } else {
                aepDir + resFileNames[key]
            }
        } else {
            excellentQualityDir + resFileNames[key]
        }
    }

    /**
     * 获取下载目录
     */
    fun getExcellentQualityFilePath(fileName: String): String {
        return excellentQualityDir + fileName
    }

    /**
     * 获取so库拷贝的目录
     */
    fun getSoCopyDir() = soCopyDir

    /**
     * 获取aep文件解压的目录
     */
    fun getUnzipDir(key: String): String {
        // Drops everything after the last dot, e.g. ".../masterSR.zip" becomes ".../masterSR".
        return getFilePath(key).substringBeforeLast(".")
    }

    /**
     * 初始化
     */
    fun init() {
        // The callback is registered before file work starts, so a server update can arrive while
        // assets are still being copied.
        CommonConfigManager.addUpdateCallback(updateCallback)
        AppScope.launchIO {
            // The directory must exist before copyAllResFiles writes into it; the native library
            // copy then goes to soCopyDir.
            initDownloadDir()
            copyAllResFiles()
            copyFileFromAssetsIfNeeded("libtensorflowlite_jni2.4.0.so", getSoCopyDir() + "libtensorflowlite_jni2.4.0.so")
        }
    }

    /**
     * Whether the AI quality resources are in place, as checked by preCheckResources.
     */
    fun isReadyForAiQuality(): Boolean = preCheckResources()

    /**
     * 预检查一下所有的资源的状态
     */
    fun preCheckResources(): Boolean {
        // Ready only when the native library has been copied and no key needs an update.
        val res = isCopiedFileExists("libtensorflowlite_jni2.4.0.so") && isAllFilesLatest()
        QLog.info("QualityFileManager", "preCheckResources: $res")
        return res
    }
}
