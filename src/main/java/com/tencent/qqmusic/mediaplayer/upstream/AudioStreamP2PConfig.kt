/*
 * Supplies the ids and filesystem locations that the audio P2P downloader starts with, and deletes
 * two older P2P directories. createInitParam calls the other getters in argument order and packs
 * their results into one QMP2PInitParam. cacheDir and dataDir are state shared across calls: each
 * is resolved through P2PUtils on first use, created on disk, then reused. Every method first
 * reads a bit of SwordSwitches.switches5; when it is set and SwordProxy reports the call as
 * supported, the proxy's result replaces the method's own body.
 */
package com.tencent.qqmusic.mediaplayer.upstream

import android.text.TextUtils

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.util.FileUtils
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicsdk.player.playermanager.DataUtil
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PController
import com.tencent.qqmusicsdk.player.playermanager.p2p.P2PUtils
import com.tencent.qqmusicsdk.player.playermanager.p2p.QMP2PDownloaderType
import com.tencent.qqmusicsdk.player.playermanager.p2p.QMP2PInitParam
import com.tencent.qqmusicsdk.sdklog.SDKLog

import java.io.File

object AudioStreamP2PConfig {

    private const val TAG = "AudioStreamP2PConfig"

    /**
     * Read once, when the object is first used; getP2PAppId returns this stored value, so later
     * config changes are not seen.
     */
    private val p2pAppId = QQMusicConfigNew.getP2PAppId()

    /**
     * An empty value means not yet resolved, so getDataDir fills it on its first call; if P2PUtils
     * returns an empty path, the lookup repeats on every call.
     */
    private var dataDir: String = ""

    /**
     * p2p-cache目录
     */
    private var cacheDir: String = ""

    /**
     * Appends subPath to the app's own cache directory when the custom P2P config is on, and
     * otherwise to P2PUtils.getStoragePath(). Returns "" when the custom config is on and no
     * context is available, and callers treat "" as "nothing to remove".
     */
    private fun resolveCachePath(subPath: String): String {
        // A set switch bit routes the call to SwordProxy, but its result is used only when
        // isSupported is true; otherwise the normal path below runs.
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[516].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(subPath, this, 48929)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        return if (QQMusicConfigNew.useCustomP2PConfig()) {
            UtilContext.getContext()?.let {
                SDKLog.info(TAG, "it.cacheDir.absolutePath = ${it.cacheDir.absolutePath}")
                com.tencent.qqmusiccommon.util.FileUtils.combinePaths(it.cacheDir.absolutePath, subPath)
            } ?: ""
        } else {
            // The !! throws a NullPointerException if combinePaths returns null for this base.
            com.tencent.qqmusiccommon.util.FileUtils.combinePaths(P2PUtils.getStoragePath(), subPath)!!
        }
    }

    fun getAppKey(downloadType: QMP2PDownloaderType): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[514].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(downloadType, this, 48920)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        // Under the custom config the key is getP2PAppKey as a string; otherwise the provider
        // function runs on every call, and its value is not cached here.
        return when {
            QQMusicConfigNew.useCustomP2PConfig() -> QQMusicConfigNew.getP2PAppKey().toString()
            else -> QQMusicConfigNew.getP2PAppKeyProvider().invoke()
        }
    }

    fun getCacheDir(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[518].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 48945)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        // The path is resolved and the directory created only on the first call; the mkdirs result
        // is ignored, so a directory that could not be created is still cached and returned.
        if (cacheDir.isEmpty()) {
            cacheDir = P2PUtils.getCachePath(getP2PAppId())
            val file = File(cacheDir)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        return cacheDir
    }

    fun getDownloaderPath(p2pDownloadType: QMP2PDownloaderType): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[518].toInt() shr 5 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(p2pDownloadType, this, 48950)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        // Used as an expression, this when must cover every QMP2PDownloaderType, and TP2P is the
        // only branch, so a new enum constant stops compilation until a branch is added.
        return when (p2pDownloadType) {
            QMP2PDownloaderType.TP2P -> {
                AudioStreamP2PController.getDownloaderPath()
            }
        }
    }

    fun getDataDir(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[516].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 48936)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        if (dataDir.isEmpty()) {
            dataDir = P2PUtils.getDataPath(getP2PAppId())
            val file = File(dataDir)
            if (!file.exists()) {
                val mkdirs = file.mkdirs()
                MLog.d(TAG, "[getDataDir], dir: $dataDir not exists, mkdirs ret: $mkdirs")
            }
        }
        return dataDir
    }

    fun getDpFilePath(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[517].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 48944)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        // Reads P2PUtils.getDataPath directly rather than the cached dataDir and creates no
        // directory, so the parent may not exist if getDataDir has not run yet.
        return com.tencent.qqmusiccommon.util.FileUtils.combinePaths(
            P2PUtils.getDataPath(getP2PAppId()),
            "tp_dp_file"
        )
    }

    fun getStoragePath(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[515].toInt() shr 1 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 48922)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        // Returns the uin from DataUtil, which createInitParam passes in the storage-path
        // position.
        return DataUtil.getUin()
    }

    fun createInitParam(p2pDownloadType: QMP2PDownloaderType): QMP2PInitParam {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[519].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(p2pDownloadType, this, 48953)
            if (swordProxy.isSupported) {
                return swordProxy.result as QMP2PInitParam
            }
        }
        // The argument order must match the QMP2PInitParam constructor; getCacheDir and getDataDir
        // also create their directories as a side effect.
        return QMP2PInitParam(
            getP2PAppId(),
            getAppKey(p2pDownloadType),
            getStoragePath(),
            getCacheDir(),
            getDataDir(),
            getDownloaderPath(p2pDownloadType)
        )
    }

    fun getP2PAppId(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[514].toInt() shr 6 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 48919)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        return p2pAppId
    }

    fun removeOrgCacheDir() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[516].toInt() shr 3 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 48932)
            if (swordProxy.isSupported) {
                return
            }
        }
        // Targets the older audioP2PCache/ folder under the base chosen by resolveCachePath; an
        // empty result means there is no context under the custom config, so nothing is deleted.
        val cacheDir = resolveCachePath("audioP2PCache/")
        if (TextUtils.isEmpty(cacheDir)) {
            SDKLog.info(TAG, "removeOrgDataDir cacheDir isEmpty")
            return
        }
        val needRemoveFile = QFile(cacheDir)
        com.tencent.qqmusiccommon.util.FileUtils.deleteFile(needRemoveFile)
        // existNow shows whether the path is still present after deleteFile, the only sign here of
        // whether the deletion worked.
        MLog.d(TAG, "removeOrgCacheDir ${needRemoveFile.absolutePath} existNow:${needRemoveFile.exists()}")
    }

    fun removeOrgDataDir() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[515].toInt() shr 5 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 48926)
            if (swordProxy.isSupported) {
                return
            }
        }
        // Same steps as removeOrgCacheDir, applied to audioP2PData/ under the same base.
        val dataDir = resolveCachePath("audioP2PData/")
        if (TextUtils.isEmpty(dataDir)) {
            SDKLog.info(TAG, "removeOrgDataDir dataDir isEmpty")
            return
        }
        val needRemoveFile = QFile(dataDir)
        com.tencent.qqmusiccommon.util.FileUtils.deleteFile(needRemoveFile)
        MLog.d(TAG, "removeOrgDataDir ${needRemoveFile.absolutePath} existNow:${needRemoveFile.exists()}")
    }

}
