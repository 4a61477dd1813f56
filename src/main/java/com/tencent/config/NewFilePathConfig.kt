/*
 * Keeps one lazily built FilePath for each named storage folder the app uses, and exposes each
 * through a getter. Every FilePath is built from the app context given by UtilContext.getApp(), a
 * folder name and two boolean flags. The song folders also pass Environment.DIRECTORY_MUSIC.
 * Nothing is built until its getter is first called. After that, every call returns the same
 * instance. getRootPath works apart from these: it reads the storage root from the Context the
 * caller passes in.
 */
package com.tencent.config

import android.content.Context
import android.os.Environment
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.storage.extension.rootDirectory
import com.tencent.qqmusic.storage.store.FilePath
import java.io.File

/**
 * Kotlin's default lazy is synchronized, so each property builds at most one FilePath even under
 * concurrent first access. UtilContext.getApp() must already return the app by the time any getter
 * is first called.
 */
object NewFilePathConfig {
    /**
     * A delegated property gets its own JVM getter, so playerAlbumPath would produce
     * getPlayerAlbumPath and clash with the explicit function of that name. Renaming it to
     * playerAlbumPathLazy avoids the clash, and the other annotated properties follow the same
     * pattern.
     */
    @get:JvmName("playerAlbumPathLazy")
    private val playerAlbumPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "album", true, false)
    }
    @get:JvmName("miniAlbumPathLazy")
    private val miniAlbumPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "miniAlbum", true, false)
    }
    @get:JvmName("miniSingerPathLazy")
    private val miniSingerPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "miniSinger", true, false)
    }
    @get:JvmName("cgiConfigurationPathLazy")
    private val cgiConfigurationPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "config", false, false)
    }
    @get:JvmName("onlineTmpPathLazy")
    private val onlineTmpPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "oltmp", true, false)
    }
    /**
     * No rename is needed here, since no function in this object is named getLyricPath. The same
     * holds for uePath, tips, speedtestPath and offlineSongPath.
     */
    private val lyricPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "lyric", true, false)
    }
    @get:JvmName("lyricNewPathLazy")
    private val lyricNewPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "qrc", true, false)
    }
    @get:JvmName("edgeLyricPathLazy")
    private val edgeLyricPath: FilePath by lazy {
        // The platform separator joins the two parts into one nested folder name, for example
        // "QPlayEdge/lyric" on Android.
        FilePath(UtilContext.getApp(), "QPlayEdge${File.separator}lyric", true, false)
    }
    private val uePath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "UE", true, false)
    }
    @get:JvmName("tmpPathLazy")
    private val tmpPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "tmp", true, false)
    }
    @get:JvmName("splashPathLazy")
    private val splashPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "splash", false, false)
    }
    @get:JvmName("apkPathLazy")
    private val apkPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "upgrade", true, false)
    }
    @get:JvmName("logPathLazy")
    private val logPath: FilePath by lazy {
        // logPath, tips and playLogPath all use the flag pair (false, true), unlike most folders
        // here, which use (true, false).
        FilePath(UtilContext.getApp(), "log", false, true)
    }
    private val tips: FilePath by lazy {
        FilePath(UtilContext.getApp(), "tips", false, true)
    }
    private val speedtestPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "speedtest", true, false)
    }
    @get:JvmName("fingerPrintPathLazy")
    private val fingerPrintPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "fingerPrint", true, false)
    }
    @get:JvmName("downloadSongPathLazy")
    private val downloadSongPath: FilePath by lazy {
        // downloadSongPath, offlineSongPath and encryptSongPath are the only folders given the
        // fifth argument, Environment.DIRECTORY_MUSIC.
        FilePath(UtilContext.getApp(), "song", false, true, Environment.DIRECTORY_MUSIC)
    }
    private val offlineSongPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "offline", false, true, Environment.DIRECTORY_MUSIC)
    }
    @get:JvmName("cacheSongPathLazy")
    private val cacheSongPath: FilePath by lazy {
        // cacheSongPath and firstPiecePath are the only folders with both flags set to true.
        FilePath(UtilContext.getApp(), "cache", true, true)
    }
    @get:JvmName("firstPiecePathLazy")
    private val firstPiecePath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "firstPiece", true, true)
    }
    @get:JvmName("encryptSongPathLazy")
    private val encryptSongPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "encrypt", false, true, Environment.DIRECTORY_MUSIC)
    }
    @get:JvmName("otherFilePathLazy")
    private val otherFilePath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "other", false, false)
    }
    @get:JvmName("playExtraInfoPathLazy")
    private val playExtraInfoPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "play", true, false)
    }
    @get:JvmName("playLogPathLazy")
    private val playLogPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "playlog", false, true)
    }
    @get:JvmName("diagnosisLogPathLazy")
    private val diagnosisLogPath: FilePath by lazy {
        FilePath(UtilContext.getApp(), "diagnosis", true, false)
    }

    // Returns the storage root path, or an empty string when it is unavailable.
    fun getRootPath(context: Context): String {
        // The safe call and orEmpty both matter here: a null root directory and a null path each
        // end as "", so callers never receive null.
        return context.rootDirectory()?.path.orEmpty()
    }

    /**
     * Like the other getters below, this returns the cached lazy instance, so the first call
     * builds the FilePath and later calls reuse it.
     */
    fun getDownloadSongPath(): FilePath {
        return downloadSongPath
    }

    fun getCacheSongPath(): FilePath {
        return cacheSongPath
    }

    fun getPlayerAlbumPath(): FilePath {
        return playerAlbumPath
    }

    fun getLyricNewPath(): FilePath {
        return lyricNewPath
    }

    fun getEdgeLyricPath(): FilePath {
        return edgeLyricPath
    }

    fun getFirstPiecePath(): FilePath {
        return firstPiecePath
    }

    fun getEncryptSongPath(): FilePath {
        return encryptSongPath
    }

    fun getTmpPath(): FilePath {
        return tmpPath
    }

    fun getCgiConfigurationPath(): FilePath {
        return cgiConfigurationPath
    }

    fun getOtherFilePath(): FilePath {
        return otherFilePath
    }

    fun getPlayExtraInfoPath(): FilePath {
        return playExtraInfoPath
    }

    fun getSplashPath(): FilePath {
        return splashPath
    }

    fun getApkPath(): FilePath {
        return apkPath
    }

    fun getMiniAlbumPath(): FilePath {
        return miniAlbumPath
    }

    fun getMiniSingerPath(): FilePath {
        return miniSingerPath
    }

    fun getOnlineTmpPath(): FilePath {
        return onlineTmpPath
    }

    fun getLogPath(): FilePath {
        return logPath
    }

    /**
     * The property is named tips without a Path suffix, so its JVM getter getTips does not clash
     * with getTipsPath and needs no rename.
     */
    fun getTipsPath(): FilePath {
        return tips
    }


    fun getPlayLogPath(): FilePath {
        return playLogPath
    }

    fun getDiagnosisLogPath(): FilePath {
        return diagnosisLogPath
    }

    fun getFingerPrintPath(): FilePath {
        return fingerPrintPath
    }

    // The app's own cache folder for the clear-cache page (speed-test data, rebuilt on demand).
    fun getAppCachePath(): FilePath {
        // This returns the speedtest FilePath itself, so callers of getAppCachePath share that one
        // instance. No other getter here exposes speedtestPath.
        return speedtestPath
    }
}
