/*
 * Works out the app's storage directories as string properties, each filled in by a block handed
 * to LazyMutable. Internal paths come from the application Context. The external files, cache,
 * public and big-data paths are passed through FilePathConfigurator.initializeWithKey with a
 * string key, a base path and a block that finds the directory. Paths build on each other:
 * internalDirPath on internalFilesPath, externalDirPath on externalFilesPath, externalPublicPath
 * on externalDirPath, and externalBigDataPath on externalPublicPath. Per-feature paths come from
 * FilePathItemSupplier chains, and a replaceable pathModifier can rewrite the public and big-data
 * candidates.
 */
package com.tencent.qqmusic.qplayer.baselib.storage

import android.content.Context
import android.os.Build
import android.os.Environment
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.qplayer.baselib.util.LazyMutable
import java.io.File

public object FilePathSupplier {
  /**
   * Each block runs in the delegate, so reading a property may touch the application Context. It
   * must not be read before UtilContext has an app.
   */
  public var internalFilesPath: String by LazyMutable<String> {
          val appContext: Context = getAppContext()
          val absolutePath: String = appContext.filesDir.getAbsolutePath()
          absolutePath
        }
    private set
  
  public var internalCachesPath: String by LazyMutable<String> {
          val appContext: Context = getAppContext()
          val absolutePath: String = appContext.cacheDir.getAbsolutePath()
          absolutePath
        }
    private set
  
  /**
   * Takes the parent of the files directory; for example, "/data/user/0/app/files" gives
   * "/data/user/0/app".
   */
  public var internalDirPath: String by LazyMutable<String> {
          val file: File = File(internalFilesPath)
          val parentDir: String? = file.getParentFile()?.getAbsolutePath()
          // The fallback only runs when the files path has no parent. From API 24 (N) on it asks
          // the Context for its data dir; on older versions it builds the path from the package
          // name.
          val dirPath: String = parentDir ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                      val appContext: Context = getAppContext()
                      appContext.getDataDir().getAbsolutePath()
                  } else {
                      val appContext1st: Context = getAppContext()
                      "/data/data/" + appContext1st.getPackageName()
                  }
          dirPath
        }
    private set
  
  public var externalFilesPath: String by LazyMutable<String> {
          // The block can yield null, because getExternalFilesDir returns null when shared storage
          // is not available. internalFilesPath goes along as the base path for this key.
          FilePathConfigurator.initializeWithKey(getExternalFilesPathKey(), internalFilesPath, {
              val externalFilesDir: File? = UtilContext.getApp().getApplicationContext().getExternalFilesDir(null)
              val absolutePath: String? = externalFilesDir?.getAbsolutePath()
              absolutePath
            })
        }
    private set
  
  public var externalCachesPath: String by LazyMutable<String> {
          FilePathConfigurator.initializeWithKey(getExternalCachePathKey(), internalCachesPath, {
              val appContext: Context = getAppContext()
              val externalCacheDir: File? = appContext.getExternalCacheDir()
              val absolutePath: String? = externalCacheDir?.getAbsolutePath()
              absolutePath
            })
        }
    private set
  
  /**
   * If the external files path has no parent, that path itself is used, so this value is never
   * null.
   */
  public var externalDirPath: String by LazyMutable<String> {
          val file: File = File(externalFilesPath)
          val parentDir: String? = file.getParentFile()?.getAbsolutePath()
          if (parentDir == null) {
              externalFilesPath
          } else {
              parentDir
          }
        }
    private set
  
  public var externalPublicPath: String by LazyMutable<String> {
          // The block starts from the public external storage root and lets pathModifier rewrite
          // it under the public key. It then appends the qplayer folder. With the default modifier
          // and externalDirPath "/s/Android/data/app", the block yields
          // "/s/Android/data/app/qplayer/".
          FilePathConfigurator.initializeWithKey(getExternalPublicPathKey(), externalDirPath, {
              var publicExternalStorageAbsolutePath: String = Environment.getExternalStorageDirectory().getAbsolutePath()
              val modifier: Function2<String, String, String>? = pathModifier
              if (modifier != null) {
                val originalPublicDir: String = publicExternalStorageAbsolutePath
                val pathKey: String = getExternalPublicPathKey()
                publicExternalStorageAbsolutePath = modifier(pathKey, originalPublicDir)
              }
              // joinPaths ends every piece with a separator, so this candidate always ends in one.
              joinPaths(publicExternalStorageAbsolutePath, QPLAYER_ROOT_DIR)
            })
        }
    private set
  
  public var externalBigDataPath: String by LazyMutable<String> {
          // The block starts from externalPublicPath. The default modifier swaps it for
          // externalDirPath, so by default it yields "/s/Android/data/app" with no qplayer folder
          // and no trailing separator.
          FilePathConfigurator.initializeWithKey(getExternalBigDataKey(), externalPublicPath, {
              var originalExternalBigDataDir: String = externalPublicPath
              val modifier: Function2<String, String, String>? = pathModifier
              if (modifier != null) {
                val pathKey: String = getExternalBigDataKey()
                originalExternalBigDataDir = modifier(pathKey, originalExternalBigDataDir)
              }
              originalExternalBigDataDir
            })
        }
    private set
  
  public var onlineTmpPath: String by LazyMutable<String> {
          createItemSupplier("oltmp/").forExternal().withSubdirs().resolvePath()
        }
    private set
  
  public var cacheSongPath: String by LazyMutable<String> {
          createItemSupplier("cacheSong/").forExternal().withSubdirs().resolvePath()
        }
    private set
  
  public var firstPiecePath: String by LazyMutable<String> {
          createItemSupplier("firstPiece/").forExternal().resolvePath()
        }
    private set
  
  public var diagnosisLogPath: String by LazyMutable<String> {
          createItemSupplier("diagnosis/").forCache().withBackup().resolvePath()
        }
    private set
  
  public var defaultDownloadSongPath: String by LazyMutable<String> {
          createItemSupplier("download/song/").forInternal().withTemp().resolvePath()
        }
    private set
  
  /**
   * This property has no private set, so callers may reassign it. Until they do, it takes
   * defaultDownloadSongPath.
   */
  public var downloadSongPath: String by LazyMutable<String> {
          defaultDownloadSongPath
        }
  
  public var cgiConfigurationPath: String by LazyMutable<String> {
          createItemSupplier("config/").forCache().withBackup().resolvePath()
        }
    private set
  
  public var audioInnerPicPath: String by LazyMutable<String> {
          createItemSupplier("audiopic/").forExternal().withTemp().resolvePath()
        }
    private set
  
  public var miniAlbumPath: String by LazyMutable<String> {
          createItemSupplier("miniAlbum/").forInternal().withSubdirs().resolvePath()
        }
    private set
  
  public var uePath: String by LazyMutable<String> {
          createItemSupplier("ue/").forCache().withBackup().resolvePath()
        }
    private set
  
  public var saveWhenPlayTmpPath: String by LazyMutable<String> {
          createItemSupplier("song/").forInternal().resolvePath()
        }
    private set
  
  public var cacheOriginPath: String by LazyMutable<String> {
          createItemSupplier("cacheOrigin/").forExternal().withSubdirs().resolvePath()
        }
    private set
  
  /**
   * Reuses the external cache directory as it is, with no subfolder.
   */
  public var p2pCachePath: String by LazyMutable<String> {
          externalCachesPath
        }
    private set
  
  public var fingerPrintIdentityPath: String by LazyMutable<String> {
          createItemSupplier("identity").forInternal().withTemp().resolvePath()
        }
    private set
  
  public var fireEyeFolderPath: String by LazyMutable<String> {
          createItemSupplier("edge/fireEye").forInternal().withSubdirs().resolvePath()
        }
    private set
  
  /**
   * This is read inside the public and big-data blocks. A modifier set later only affects values
   * those blocks compute afterwards.
   */
  private var pathModifier: Function2<String, String, String>? = null
  
  // By default the public and big-data locations are redirected to the external app directory.
  init {
    // The lambda compares against the key getters at call time. Those key fields are assigned
    // after this init block, so the modifier must not be called until the object has finished
    // initializing.
    setPathModifier { pos, path ->
      val shouldOverwritePublic: Boolean = pos == getExternalBigDataKey() || pos == getExternalPublicPathKey()
      if (shouldOverwritePublic) {
        externalDirPath
      } else  { path }
    }
  }
  
  /**
   * These key strings tell initializeWithKey which external location is being resolved. The same
   * strings are passed to pathModifier as its first argument.
   */
  private val externalFilesPathKey: String = "KEY_EXTERNAL_FILES_PATH"
  
  private val externalCachePathKey: String = "KEY_EXTERNAL_CACHE_PATH"
  
  private val externalPublicPathKey: String = "KEY_EXTERNAL_PUBLIC_PATH"
  
  private val externalBigDataPathKey: String = "KEY_EXTERNAL_BIGDATA_PATH"
  
  private const val QPLAYER_ROOT_DIR: String = "qplayer"
  
  private fun createItemSupplier(typeSuffix: String): FilePathItemSupplier =
      FilePathItemSupplier(typeSuffix)
  
  /**
   * Appends the pieces in order and adds File.separatorChar after any piece that does not already
   * end with it. For example, ("/a", "qplayer") gives "/a/qplayer/". Called with no arguments, it
   * returns an empty string.
   */
  private fun joinPaths(vararg paths: String): String {
    val resultPath: StringBuilder = StringBuilder()
    paths.forEach { it: String ->
        resultPath.append(it)
        val separatorChar: Char = File.separatorChar
        if (!it.endsWith(separatorChar)) {
          resultPath.append(separatorChar)
        }
      }
    return resultPath.toString()
  }
  
  private fun getAppContext(): Context = UtilContext.getApp().getApplicationContext()
  
  @JvmStatic
  public fun getExternalBigDataKey(): String = this.externalBigDataPathKey
  
  @JvmStatic
  public fun getExternalCachePathKey(): String = this.externalCachePathKey
  
  @JvmStatic
  public fun getExternalFilesPathKey(): String = this.externalFilesPathKey
  
  @JvmStatic
  public fun getExternalPublicPathKey(): String = this.externalPublicPathKey
  
  /**
   * Reading all eight paths here forces any that are not yet resolved to be computed, including
   * their Context lookups and configurator calls.
   */
  public fun logPathInfo() {
    val info: String = ("""
            internalDirPath: ${internalDirPath}
            internalFilesPath: ${internalFilesPath}
            internalCachesPath: ${internalCachesPath}
            externalDirPath: ${externalDirPath}
            externalFilesPath: ${externalFilesPath}
            externalCachesPath: ${externalCachesPath}
            externalPublicPath: ${externalPublicPath}
            externalBigDataPath: ${externalBigDataPath}
        """).trimIndent()
    MLog.i("FilePathSupplier", info)
  }
  
  /**
   * Replaces the default modifier set in init. The modifier receives (key, candidate path) and
   * returns the path to use instead.
   */
  public fun setPathModifier(modifier: Function2<String, String, String>) {
    pathModifier = modifier
  }
}
