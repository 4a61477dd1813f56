/*
 * Initialises SoLibraryManager with a listener built from AssetsLibConfig: the native library list
 * with each entry's MD5 and size, a per-name size lookup, a download permission check and a
 * local-library check. run() only calls initSoLoaderManager(), and every method, each listener
 * callback included, first tests a SwordSwitches bit and may return early or return SwordProxy's
 * result instead.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.soloader.SoConfig.SoInfo
import com.tencent.qqmusic.innovation.common.util.soloader.SoLibraryManager
import com.tencent.qqmusic.innovation.common.util.soloader.SoloaderListener
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccommon.appconfig.AssetsLibConfig
import com.tencent.qqmusiccommon.util.CarUtil4Phone

class SoLoaderInitTask : BaseBootTask("SoLoaderInitTask") {
    private fun initSoLoaderManager() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[527].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(
                null,
                this,
                4219
            ).isSupported
        ) return
        SoLibraryManager.init(MusicApplication.getContext(),
            object : SoloaderListener {
                override fun getSoInfoList(): ArrayList<SoInfo> {
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && (switches1[527].toInt() shr 5 and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(
                            null,
                            this,
                            4222
                        )
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as ArrayList<SoInfo>
                        }
                    }
                    // Builds one SoInfo per name in AssetsLibConfig.libraryNames, in that order,
                    // taking the MD5 from fileMd5s (null when the map has no entry) and the size
                    // from fileSizes.
                    val list = ArrayList<SoInfo>()
                    val libraryNames = AssetsLibConfig.libraryNames
                    for (libraryName in libraryNames) {
                        val fileMD5 = AssetsLibConfig.fileMd5s[libraryName]
                        // Every listed name needs an entry in fileSizes; a missing one makes !!
                        // throw NullPointerException out of getSoInfoList, since nothing here
                        // catches it.
                        val fileLength = AssetsLibConfig.fileSizes[libraryName]!!
                        list.add(SoInfo(libraryName, "", fileMD5, fileLength))
                    }
                    return list
                }

                override fun getSoVersion(s: String): Long {
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && (switches1[527].toInt() shr 7 and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(s, this, 4224)
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as Long
                        }
                    }
                    // Returns the size stored in fileSizes for s as the version value. An unknown
                    // name makes !! throw, and the catch turns that into two log lines and 0L, so
                    // a name absent from fileSizes yields 0.
                    return try {
                        AssetsLibConfig.fileSizes[s]!!
                    } catch (e: Exception) {
                        MLog.e(TAG, "getsoFileMd5 : " + e.message)
                        MLog.i(TAG, "getSoFileLength : $s")
                        0L
                    }
                }

                override fun isDownloadAllowed(): Boolean {
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && (switches1[528].toInt() shr 1 and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(
                            null,
                            this,
                            4226
                        )
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as Boolean
                        }
                    }
                    // Whether a download is allowed is left entirely to
                    // CarUtil4Phone.canDownloadSo(); nothing here caches the answer, so each call
                    // asks again.
                    return CarUtil4Phone.canDownloadSo()
                }

                override fun hasLocalLibrary(s: String): Boolean {
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && (switches1[528].toInt() and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(s, this, 4225)
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as Boolean
                        }
                    }
                    // Outside the proxy branch this reports false for every name, so no library is
                    // treated as already present locally.
                    return false
                }
            })
    }

    override fun run() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[527].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 4218).isSupported
        ) return
        initSoLoaderManager()
    }

    companion object {
        private const val TAG = "SoLoaderInitTask"
    }
}
