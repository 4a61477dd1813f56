/*
 * Loads a native library by trying, in order, the system library path, the APK, a previously
 * downloaded copy and finally a network download. It also maps a library name to a local file
 * path. Both entry points need setConfig first: without a config, loadSo returns false without
 * notifying the listener and findSoPath returns null. Per-name SoLoadStatus entries let one caller
 * run the APK, path and network steps while later callers queue their callbacks.
 */
package com.tencent.qqmusicsdk.load_so

import android.annotation.SuppressLint
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object SoLoader {

    /**
     * This map is separate from the one SoDownloader keeps, so each name has one status for
     * loading and another for downloading.
     */
    private val statusMap = ConcurrentHashMap<String, SoLoadStatus>()

    private var config: SoLoaderConfig? = null

    /**
     * soName -> 本地absolute地址的映射函数
     */
    fun findSoPath(soName: String): String? {
        config?.let { cfg ->
            // TODO: 查找顺序 缓存的md5 》 安装包的lib
            // nativeLibraryDir 查找
            val codeCacheDir =
                File(cfg.context.applicationInfo.nativeLibraryDir) // data/app/包名-xxx/lib/arm64

            val nativeSoFile = File(codeCacheDir, System.mapLibraryName(soName))
            // The installed native library directory is searched before the download cache, so a
            // bundled copy wins over a downloaded one.
            if (nativeSoFile.exists()) {
                return nativeSoFile.absolutePath
            }

            // 获取so信息的映射关系
            cfg.getSoInfo(soName)?.let { soInfo ->
                // 获取本地文件
                SoCacheManager.getSoFile(cfg.context, soInfo)?.let { soFile ->
                    if (soFile.exists()) {
                        return soFile.absolutePath
                    }
                }
            }
        }
        return null
    }

    fun setConfig(config: SoLoaderConfig) {
        SoLoader.config = config
    }

    /**
     * 1. 尝试直接加载so
     * 2. 从已下载的文件加载
     * 3. 从网络下载
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode", "ApplySharedPref")
    fun loadSo(soName: String?, loadListener: ISoLoadCallback?): Boolean {
        config?.let { config ->
            config.log("[loadSo] soName = $soName")
            if (soName == null) {
                loadListener?.onLoadFailure(soName, 1008, "soName is null")
                return false
            }
            if (SoSystemLoader.loadFromLibrary(config, soName)) {
                // TODO: 可能要对应上对应的文件lib目录
                loadListener?.onLoadSuccess(soName, 1)
                return true
            } else { // 系统库加载失败再走apk加载
                var status = statusMap[soName]
                if (status == null) {
                    statusMap.putIfAbsent(soName, SoLoadStatus())
                    status = statusMap[soName]
                }
                // Once an earlier call has finished loading, later calls get code 5 without
                // touching the loaders.
                if (status?.isLoaded == true) {
                    loadListener?.onLoadSuccess(soName, 5)
                    return true
                }

                // A false result means another caller is already loading; tryStart queued this
                // listener, so it hears that caller's result.
                if (status?.tryStart(loadListener) == true) {
                    if (SoSystemLoader.loadFromApk(config, soName)) {
                        status.succeed(soName, 6) // 保存加载成功状态
                        return true
                    } else {
                        val soInfo: SoInfo? = config.getSoInfo(soName)
                        if (soInfo == null) {
                            status.fail(soName, 1000, "soInfo is null")
                            return false
                        }
                        if (SoSystemLoader.loadFromPath(config, soInfo)) {
                            status.succeed(soName, 2)
                            return true
                        } else {
                            // The shared status is handed on to the network step, and it stays
                            // LOADING, with new callers queueing, until succeed or fail is called
                            // on it.
                            return SoSystemLoader.loadFromNet(config, soInfo, status)
                        }
                    }
                } else {
                    return false
                }
            }
        }
        return false
    }
}
