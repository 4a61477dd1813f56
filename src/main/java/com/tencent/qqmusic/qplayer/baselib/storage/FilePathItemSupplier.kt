/*
 * Builds a directory path from a base directory, chosen by bits in a flag set, and the fixed
 * dirName. The builder methods OR bits into flags and return the same instance, so they must be
 * chained before resolvePath. resolvePath asks selectBaseDir for the base, joins dirName, passes
 * the result through FilePathConfigurator.configure and may add a no-media file there. Every
 * method first checks a SwordSwitches bit; when that bit is set and SwordProxy reports the call as
 * supported, the proxy's result is returned and the local logic is skipped.
 */
package com.tencent.qqmusic.qplayer.baselib.storage

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

class FilePathItemSupplier(private val dirName: String) {
    /**
     * Accumulated bits: forInternal sets 1, forExternal 2, forCache 4, withSubdirs 8, withTemp 16
     * and withBackup 64. No method clears them, so a reused instance keeps its earlier choices.
     */
    private var flags: Int = 0

    private fun applyPath(path: String) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[402].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(path, this, 48018).isSupported) {
            return
        }
        // FilePathConfigurator.addNoMediaFile runs only when withBackup has set bit 64, and it is
        // given the path as configured.
        if (flags and 64 != 0) {
            FilePathConfigurator.addNoMediaFile(path)
        }
    }

    private fun joinPaths(vararg paths: String): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[402].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(paths, this, 48019)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        // Each piece is appended and followed by File.separatorChar unless it already ends with
        // one. For example, ("/a", "b/") gives "/a/b/". The result always ends in a separator, and
        // an empty piece adds a lone separator.
        val sb = StringBuilder()
        for (path in paths) {
            sb.append(path)
            val separatorChar = File.separatorChar
            if (!path.endsWith(separatorChar)) {
                sb.append(separatorChar)
            }
        }
        return sb.toString()
    }

    fun resolvePath(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[402].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 48017)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        // The steps run in a fixed order: join, configure, then applyPath on the configured path.
        // The final single-argument joinPaths restores the trailing separator in case configure
        // dropped it.
        var result: String = joinPaths(selectBaseDir(), dirName)
        result = FilePathConfigurator.configure(result)
        applyPath(result)
        result = joinPaths(result)
        return result
    }

    fun forInternal(): FilePathItemSupplier {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[401].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 48011)
            if (proxy.isSupported) {
                return proxy.result as FilePathItemSupplier
            }
        }
        flags = flags or 0x1
        return this
    }

    fun forCache(): FilePathItemSupplier {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[401].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 48013)
            if (proxy.isSupported) {
                return proxy.result as FilePathItemSupplier
            }
        }
        flags = flags or 0x4
        return this
    }

    fun selectBaseDir(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[401].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 48015)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        // Bit 1 takes precedence over bit 2, and bit 2 over bit 4. Within 1 or 2, bit 16 takes
        // precedence over bit 8. For example, flags 1|2|8 = 11 returns internalCachesPath.
        if (flags and 1 != 0) {
            if (flags and 16 != 0) {
                return FilePathSupplier.internalFilesPath
            }
            if (flags and 8 != 0) {
                return FilePathSupplier.internalCachesPath
            }
            return FilePathSupplier.internalDirPath
        } else if (flags and 2 != 0) {
            if (flags and 16 != 0) {
                return FilePathSupplier.externalFilesPath
            }
            if (flags and 8 != 0) {
                return FilePathSupplier.externalCachesPath
            }
            return FilePathSupplier.externalDirPath
        } else if (flags and 4 != 0) {
            // Under bit 4, bit 32 selects externalBigDataPath; without it, externalPublicPath is
            // used.
            if (flags and 32 != 0) {
                return FilePathSupplier.externalBigDataPath
            }
            return FilePathSupplier.externalPublicPath
        } else {
            return FilePathSupplier.externalFilesPath
        }
    }

    fun forExternal(): FilePathItemSupplier {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[401].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 48012)
            if (proxy.isSupported) {
                return proxy.result as FilePathItemSupplier
            }
        }
        flags = flags or 0x2
        return this
    }

    fun withBackup(): FilePathItemSupplier {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[401].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 48014)
            if (proxy.isSupported) {
                return proxy.result as FilePathItemSupplier
            }
        }
        flags = flags or 64
        return this
    }

    fun withTemp(): FilePathItemSupplier {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[401].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 48009)
            if (proxy.isSupported) {
                return proxy.result as FilePathItemSupplier
            }
        }
        flags = flags or 16
        return this
    }

    fun withSubdirs(): FilePathItemSupplier {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[400].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 48008)
            if (proxy.isSupported) {
                return proxy.result as FilePathItemSupplier
            }
        }
        flags = flags or 8
        return this
    }

    private companion object
}
