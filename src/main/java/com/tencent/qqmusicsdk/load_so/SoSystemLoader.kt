/*
 * Loads a native library by one of four routes: the system library path, a copy extracted from the
 * APK into a cache directory, a file already present locally, or a network download. Each route
 * returns true only after System.loadLibrary or System.load succeeds, and it reports failures
 * through config.log instead of throwing. The first two routes also consult config.shouldSkip.
 * Every method first checks a bit of SwordSwitches.switches6 and returns SwordProxy's result when
 * the proxy reports the call as supported. loadFromNet passes a completed download to loadFromPath
 * and reports the outcome through SoLoadStatus.
 */
package com.tencent.qqmusicsdk.load_so

import android.annotation.SuppressLint
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

object SoSystemLoader {

    /**
     * 从系统中加载（使用System.loadLibrary）
     */
    fun loadFromLibrary(config: SoLoaderConfig, soName: String): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[333].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(config, soName), this, 58669)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        try {
            // shouldSkip is called inside the try, so an exception thrown by an override is logged
            // and turned into false.
            if (config.shouldSkip(soName)) {
                config.log("skip loadFromLibrary")
                return false
            }
            // System.loadLibrary throws UnsatisfiedLinkError when the library cannot be found, and
            // the catch below turns that into a false result.
            System.loadLibrary(soName)
            return true
        } catch (throwable: Throwable) {
            MethodCallLogger.logException(throwable, "com/tencent/qqmusicsdk/load_so/SoSystemLoader", "loadFromLibrary")
            config.log("尝试加载系统so错误：$soName", "E", throwable)
        }
        return false
    }

    /**
     * 从apk中加载（先拷贝出来）
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    fun loadFromApk(config: SoLoaderConfig, soName: String): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[337].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(config, soName), this, 58697)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        try {
            if (config.shouldSkip(soName)) {
                config.log("skip loadFromApk")
                return false
            }

            // md5 and size can be null only when the entry for soName is missing, because
            // optString and optLong return defaults for absent keys. So this check effectively
            // rejects a missing map or a missing entry.
            val soMap = config.soMap?.optJSONObject(soName)
            val md5 = soMap?.optString("md5")
            val size = soMap?.optLong("size")
            if (soMap == null || md5 == null || size == null) {
                config.log("SoMap[$soName]: $soMap", "W")
                return false
            }
            val copyDir = SoCacheManager.getCopyDir(config.context)
            val libName = System.mapLibraryName(soName)
            // The platform library name is used, so on Android the soName "foo" becomes libfoo.so
            // inside the directory from SoCacheManager.getCopyDir.
            val copyFile = File(copyDir, libName)
            copyFile.mkdirs()
            // The URL is empty because this route copies from the APK and does not download.
            val soInfo = SoInfo(soName, "", md5, size)
            // A cached copy that isValidSo accepts is loaded directly, which skips extraction. A
            // load failure here falls through to deleting the copy and extracting it again.
            if (SoCacheManager.isValidSo(copyFile, soInfo)) {
                try {
                    System.load(copyFile.absolutePath)
                    return true
                } catch (e: Throwable) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/load_so/SoSystemLoader", "loadFromApk")
                    config.log("load from copyDir fail ${e.message}", "E")
                }
            }
            // copyFile无效或加载失败时，先删掉md5文件和copyFile，再从apk重新拷贝
            SoCacheManager.getMd5File(copyDir, soName).delete()
            copyFile.delete()

            // A false result from copySoFromApk ends the attempt, and no second copy is tried.
            val copyFlag = SoCacheManager.copySoFromApk(config, soName, copyFile)
            if (!copyFlag) {
                config.log("copy so from apk error", "W")
                return false
            }
            // The fresh extraction is checked again, so a copy that isValidSo rejects is never
            // passed to System.load.
            if (SoCacheManager.isValidSo(copyFile, soInfo)) {
                try {
                    System.load(copyFile.absolutePath)
                    return true
                } catch (e: Throwable) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/load_so/SoSystemLoader", "loadFromApk")
                    config.log("load apk so fail ${e.message}", "E")
                }
            } else {
                config.log("loadFromApk fail", "W")
            }
            // This is reached only when the fresh copy failed validation or loading, and deleting
            // it leaves no rejected file in the cache directory.
            copyFile.delete()
        } catch (throwable: Throwable) {
            MethodCallLogger.logException(throwable, "com/tencent/qqmusicsdk/load_so/SoSystemLoader", "loadFromApk")
            config.log("loadFromApk error: ${throwable.message}", "E", throwable)
        }
        return false
    }

    /**
     * 从本地加载
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    fun loadFromPath(config: SoLoaderConfig, info: SoInfo): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[368].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(config, info), this, 58952)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // file is declared outside the try so the catch can delete the file that failed to load.
        var file: File? = null
        try {
            file = SoCacheManager.getSoFile(config.context, info)
            config.log("localFile = ${file?.absolutePath}")
            // A null from getSoFile returns false without an error log, because only the path
            // above was logged.
            if (file != null) {
                System.load(file.absolutePath)
                return true
            }
        } catch (throwable: Throwable) {
            MethodCallLogger.logException(throwable, "com/tencent/qqmusicsdk/load_so/SoSystemLoader", "loadFromPath")
            file?.delete()
            config.log("尝试加载本地so错误：${throwable.message}", "E", throwable)
        }
        return false
    }

    /**
     * 从网络下载后加载
     */
    fun loadFromNet(config: SoLoaderConfig, info: SoInfo, status: SoLoadStatus): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[377].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(config, info, status), this, 59021)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val soName = info.soName
        // The download gate is checked first. When it is disabled, status fails with the gate's
        // own code and message, and nothing is downloaded.
        val canDownload = config.canDownload(info)
        if (!canDownload.enable) {
            status.fail(soName, canDownload.code, canDownload.msg)
            return false
        }
        val downloader = SoDownloader
        // The boolean returned here is whatever download returns. The load outcome is reported
        // only through status, from inside the callback.
        return downloader.download(config, info, object : ISoLoadCallback {
            override fun onLoadSuccess(soName: String?, fd: Int) {
                val switches = SwordSwitches.switches6
                if (switches != null && ((switches[332].toInt() shr 5) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(soName, fd), this, 58662).isSupported) {
                    return
                }
                // A successful download is not enough on its own: the file must still load through
                // loadFromPath. status then receives 3 on success, or 1006 with a message if
                // loading fails.
                val result = loadFromPath(config, info)
                if (result) status.succeed(soName, 3) else status.fail(soName, 1006, "下载so成功，但是加载so失败")
            }

            override fun onLoadFailure(soName: String?, code: Int, msg: String?) {
                val switches = SwordSwitches.switches6
                if (switches != null && ((switches[332].toInt() shr 6) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(soName, code, msg), this, 58663).isSupported) {
                    return
                }
                // The downloader's failure code and message pass to status unchanged.
                status.fail(soName, code, msg)
            }

        })
    }
}
