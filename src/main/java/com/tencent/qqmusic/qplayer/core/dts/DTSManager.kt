/*
 * Keeps the DTS license and config bytes in AudioPlayerConfigure in line with the JSON stored
 * under "dtsLicConfig" in the common config, and falls back to copies bundled in the app's assets.
 * initDtsConfig registers this object for config updates, then applies the JSON cached in MMKV, or
 * the assets when nothing is cached. Each later update runs checkAndUpdateDtsConfig, which applies
 * the remote JSON only when it differs from the cached copy. Applying the JSON parses it into
 * DTSLicenseConfigData and, for each file whose MD5 differs from the loaded bytes, reads a stored
 * copy or downloads one first. As in DTSLicenseConfigData, each method first offers the call to
 * SwordProxy when a switch bit is set.
 */
package com.tencent.qqmusic.qplayer.core.dts

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.mediaplayer.AudioPlayerConfigure
import com.tencent.qqmusic.mediaplayer.util.Utils4File
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.model.CommonConfig
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.Md5Utils
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.download.QZDownloaderManager
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.storage.QFile
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

/**
 * The same instance is the entry point and the callback registered with CommonConfigManager. Its
 * only state is the lazily resolved root path.
 */
object DTSManager : CommonConfigManager.IUpdateCallback {

    // Root folder for downloaded DTS files, resolved on first use
    private val dtsRootPath = lazy(LazyThreadSafetyMode.NONE, object : () -> String {
        override fun invoke(): String {
            val swordSwitches = SwordSwitches.switches5
            if (swordSwitches != null && swordSwitches[296].toInt() shr 5 and 1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 47174)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            // The trailing slash lets callers append an MD5 folder name directly.
            // LazyThreadSafetyMode.NONE takes no lock, so two threads arriving first at the same
            // time may each run invoke.
            return "${UtilContext.getContext().filesDir}/dtsConfig/"
        }
    })

    /**
     * Downloads url to path through the shared QZDownloaderManager downloader. The outcome reaches
     * callback only through the listener: true from onDownloadSucceed, false from
     * onDownloadFailed.
     */
    private fun downloadDtsFile(url: String, path: String, callback: (Boolean) -> Unit) {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[309].toInt() shr 4 and 1 > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(
                    url,
                    path,
                    callback
                ), this, 47277
            ).isSupported
        ) {
            // When the proxy takes the call, no download starts and callback is never invoked, so
            // the caller neither sets the file nor falls back to assets.
            return
        }
        val downloader = QZDownloaderManager.getDownloader()
        downloader.download(
            url,
            path,
            object : Downloader.DownloadListener() {
                override fun onDownloadFailed(s: String?, result: DownloadResult?) {
                    val switches = SwordSwitches.switches5
                    if (switches != null && switches[295].toInt() shr 6 and 1 > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf(s, result), this, 47167).isSupported
                    ) {
                        return
                    }
                    QLog.error("DTSManager", "downloadDTSConfig failed, url: $s, result: $result")
                    callback(false)
                }

                override fun onDownloadSucceed(s: String?, result: DownloadResult?) {
                    val switches = SwordSwitches.switches5
                    if (switches != null && switches[295].toInt() shr 7 and 1 > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf(s, result), this, 47168).isSupported
                    ) {
                        return
                    }
                    QLog.info("DTSManager", "downloadDTSConfig success, url: $s")
                    callback(true)
                }

                // Progress is only passed to the proxy when its bit is set; otherwise the event is
                // dropped.
                override fun onDownloadProgress(s: String?, downloaded: Long, total: Long, progress: Long) {
                    val switches = SwordSwitches.switches5
                    if (switches != null && switches[296].toInt() shr 4 and 1 > 0) {
                        SwordProxy.proxyMoreArgs(
                            arrayOf(
                                s,
                                downloaded,
                                total,
                                progress
                            ), this, 47173
                        )
                    }
                }
            }
        )
    }

    private fun getDtsRootPath(): String {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[300].toInt() shr 6 and 1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 47207)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return dtsRootPath.value
    }

    /**
     * Sets the config bytes read from path. A null or zero-length read instead calls
     * setDtsAssetsConfig, which replaces both the license and the config. So a bad config file
     * also undoes a license set just before it.
     */
    private fun readAndSetDtsConfigData(path: String) {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[308].toInt() and 1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(path, this, 47265)
            if (proxyResult.isSupported) {
                return
            }
        }
        readFile(path)?.takeIf { it.isNotEmpty() }?.let {
            QLog.info("DTSManager", "readAndSetDtsConfigData setDtsConfig success")
            AudioPlayerConfigure.setDtsConfig(it)
        } ?: run {
            QLog.info("DTSManager", "readAndSetDtsConfigData setDtsConfig failed")
            setDtsAssetsConfig()
        }
    }

    /**
     * Mirrors readAndSetDtsConfigData for the license bytes. A failed read likewise resets both
     * values from the assets.
     */
    private fun readAndSetDtsLicenseData(path: String) {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[308].toInt() shr 3 and 1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(path, this, 47268)
            if (proxyResult.isSupported) {
                return
            }
        }

        readFile(path)?.takeIf { it.isNotEmpty() }?.let {
            QLog.info("DTSManager", "readAndSetDtsLicenseData setDtsLicense success")
            AudioPlayerConfigure.setDtsLicense(it)
        } ?: run {
            QLog.info("DTSManager", "readAndSetDtsLicenseData setDtsLicense failed")
            setDtsAssetsConfig()
        }
    }

    /**
     * Reads the whole file into memory in 1 KB chunks. It returns null for an empty path or a file
     * that cannot be opened. An IOException while reading is logged, and the bytes read so far are
     * returned, so the result may be partial or empty. The stream is closed in finally in every
     * case.
     */
    private fun readFile(path: String): ByteArray? {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[309].toInt() shr 5 and 1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(path, this, 47278)
            if (proxyResult.isSupported) {
                return proxyResult.result as ByteArray?
            }
        }
        QLog.info("DTSManager", "file:$path")
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val bis: BufferedInputStream = try {
            BufferedInputStream(FileInputStream(path))
        } catch (e: FileNotFoundException) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/dts/DTSManager", "readFile")
            QLog.errorWithCause("DTSManager", "FileNotFoundException", e)
            return null
        }
        val baos = ByteArrayOutputStream(1024)
        val buf = ByteArray(1024)
        var len = 0
        try {
            // also stores the count before the comparison, so every read of 0 to 1024 bytes is
            // written and -1 ends the loop. For example, a 2500-byte file is copied as 1024, 1024
            // and 452 bytes.
            while (bis.read(buf).also { len = it } != -1) {
                baos.write(buf, 0, len)
            }
        } catch (e: IOException) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/dts/DTSManager", "readFile")
            QLog.errorWithCause("DTSManager", "IOException", e)
        } finally {
            try {
                bis.close()
            } catch (e: IOException) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/dts/DTSManager", "readFile")
                QLog.errorWithCause("DTSManager", "IOException", e)
            }
        }
        return baos.toByteArray()
    }

    /**
     * Every fallback path ends here. It loads both bundled files and sets the license first, then
     * the config, even when only one of the two remote files failed.
     */
    private fun setDtsAssetsConfig() {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[309].toInt() and 1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 47273)
            if (proxyResult.isSupported) {
                return
            }
        }
        QLog.info("DTSManager", "setDtsAssetsConfig")
        // The context from Global is used when present; otherwise the one from UtilContext.
        val ctx = Global.getAppContext()?: UtilContext.getContext()
        val licenseDts = Utils4File.readAssetBytes(ctx,"dts/dts_hpx.lic")
        AudioPlayerConfigure.setDtsLicense(licenseDts)
        val configDts = Utils4File.readAssetBytes(ctx,"dts/dts_config.yaml")
        AudioPlayerConfigure.setDtsConfig(configDts)
    }

    /**
     * Parses the JSON with GsonHelper.safeFromJsonString, and a null result falls back to the
     * assets. The license and the config are then handled separately, in that order. Each is
     * skipped when the server MD5 equals the MD5 of the bytes already in AudioPlayerConfigure.
     * Otherwise its file is read if it already exists, or downloaded and then read from the
     * download callback.
     */
    private fun setDtsConfigFromJson(json: String) {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[303].toInt() shr 7 and 1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(json, this, 47232)
            if (proxyResult.isSupported) {
                return
            }
        }
        val config = GsonHelper.safeFromJsonString(json, DTSLicenseConfigData::class.java)
        config?.let { licenseConfigData ->
            val licenseMd5Server = licenseConfigData.getLicenseMD5()
            if (licenseMd5Server != Md5Utils.md5OfBytes(AudioPlayerConfigure.getDtsLicense())) {
                // The folder is named by the server MD5 and the file by the URL's file name. With
                // MD5 "abc" and a URL whose file name is a.lic, the path is the root plus
                // abc/a.lic, so a file stored earlier for the same MD5 is reused without
                // downloading.
                val licFilePath =
                    "${getDtsRootPath()}$licenseMd5Server${File.separator}${Utils4File.getFileNameFromUrl(licenseConfigData.getLicenseUrl())}"

                val file = QFile(licFilePath)
                // Only the file's presence is checked before its bytes are read and set.
                if (file.exists()) {
                    readAndSetDtsLicenseData(licFilePath)
                } else {
                    // orEmpty passes a null license URL to the downloader as an empty string. A
                    // failed download loads the assets.
                    downloadDtsFile(licenseConfigData.getLicenseUrl().orEmpty(), licFilePath, object : (Boolean) -> Unit {
                        override fun invoke(success: Boolean) {
                            val switches = SwordSwitches.switches5
                            if (switches != null && switches[299].toInt() and 1 > 0) {
                                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(success, this, 47193)
                                if (proxyResult.isSupported) {
                                    return
                                }
                            }
                            if (success) {
                                readAndSetDtsLicenseData(licFilePath)
                            } else {
                                setDtsAssetsConfig()
                            }
                        }
                    })
                }
            }

            // This check does not wait for the license download above, so both files can be
            // downloading at once.
            val configMd5Server = licenseConfigData.getConfigMD5()
            if (configMd5Server != Md5Utils.md5OfBytes(AudioPlayerConfigure.getDtsConfig())) {
                val configFilePath =
                    "${getDtsRootPath()}$configMd5Server${File.separator}${Utils4File.getFileNameFromUrl(licenseConfigData.getConfigUrl())}"
                val file = QFile(configFilePath)
                if (file.exists()) {
                    readAndSetDtsConfigData(configFilePath)
                } else {
                    downloadDtsFile(licenseConfigData.getConfigUrl().orEmpty(), configFilePath, object : (Boolean) -> Unit {
                        override fun invoke(success: Boolean) {
                            val switches = SwordSwitches.switches5
                            if (switches != null && switches[300].toInt() shr 3 and 1 > 0) {
                                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(success, this, 47204)
                                if (proxyResult.isSupported) {
                                    return
                                }
                            }
                            if (success) {
                                readAndSetDtsConfigData(configFilePath)
                            } else {
                                setDtsAssetsConfig()
                            }
                        }
                    })
                }
            }
        } ?: run {
            // Null or unparsable JSON loads both asset files.
            QLog.error("DTSManager", "setDtsConfig json is null")
            setDtsAssetsConfig()
        }
    }

    /**
     * Runs on every common config update, whether it came from the network or not, and hands off
     * to checkAndUpdateDtsConfig.
     */
    override suspend fun onConfigUpdated(fromNet: Boolean) {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[301].toInt() shr 7 and 1 > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(fromNet), this, 47216).isSupported
        ) {
            return
        }
        QLog.info("DTSManager", "update fromNet: $fromNet")
        checkAndUpdateDtsConfig()
    }

    /**
     * Compares the remote dtsLicConfig string with the copy cached in MMKV under dts_local_config.
     * A missing config, unite map or key loads the assets. An equal or empty remote string changes
     * nothing.
     */
    fun checkAndUpdateDtsConfig() {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[302].toInt() shr 7 and 1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 47224)
            if (proxyResult.isSupported) {
                return
            }
        }
        val commonConfig: CommonConfig? = CommonConfigManager.getConfig()
        val appUnitConfig = commonConfig?.appUniteConfigs
        if (commonConfig == null || appUnitConfig == null) {
            QLog.info("DTSManager", "checkAndUpdateDTSConfig commonConfig or appUniteConfigs is null")
            setDtsAssetsConfig()
        } else {
            val remoteDtsConfig: String? = appUnitConfig.get("dtsLicConfig")
            if (remoteDtsConfig != null) {
                val localDtsConfig =
                    SimpleMMKV.mmkv.getString("dts_local_config", "")
                if (localDtsConfig != remoteDtsConfig && remoteDtsConfig.isNotEmpty()) {
                    // The new string is cached before it is applied. A later call with the same
                    // string is therefore skipped even if applying it fell back to the assets.
                    SimpleMMKV.mmkv.putString("dts_local_config", remoteDtsConfig)
                    setDtsConfigFromJson(remoteDtsConfig)
                } else {
                    QLog.info("DTSManager", "dts config is same, no need to update")
                }
            } else {
                QLog.info("DTSManager", "checkAndUpdateDTSConfig commonConfig or appUniteConfigs is null")
                setDtsAssetsConfig()
            }
        }
    }

    /**
     * Registers for updates before applying anything, then applies the cached JSON if it is
     * non-empty, otherwise the asset files. The cached JSON is not compared with the remote value
     * here; checkAndUpdateDtsConfig, reached through onConfigUpdated, does that.
     */
    fun initDtsConfig() {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[300].toInt() shr 7 and 1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 47208)
            if (proxyResult.isSupported) {
                return
            }
        }
        CommonConfigManager.addUpdateCallback(DTSManager)
        val localDtsConfig =
            SimpleMMKV.mmkv.getString("dts_local_config", "").takeIf {
                // getString may return null, and the == true test maps that to false, so a null or
                // empty cache both go to the assets.
                it?.isNotEmpty() == true
            }
        localDtsConfig?.let {
            QLog.info("DTSManager", "init dts config is not empty, use local config")
            setDtsConfigFromJson(it)
        } ?: run {
            QLog.info("DTSManager", "init dts config is empty, use assets config")
            setDtsAssetsConfig()
        }
    }
}
