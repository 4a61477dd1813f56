/*
 * Supplies playback storage locations as a singleton. Fixed folders are read from FilePathSupplier
 * on every access. Path lists, type lookups, the default song path and init/exit are passed to a
 * lazily built deprecated storage implementation.
 */
package com.tencent.qqmusic.qplayer.core.storage

import com.tencent.qqmusic.qplayer.baselib.storage.FilePathSupplier
import com.tencent.qqmusiccommon.storage.DefaultStorageProvider
import com.tencent.qqmusiccommon.storage.IDeprecatedStorageInterface

object PlaybackStorageProvider : DefaultStorageProvider() {
    /**
     * Built on first use by a delegating member, so the getters that only read FilePathSupplier
     * never create it.
     */
    private val deprecatedStorage: IDeprecatedStorageInterface by lazy {
        DeprecatedPlaybackStorageImpl()
    }

    override val cachePath: String
        get() = FilePathSupplier.p2pCachePath

    override val rootPath: String?
        get() = FilePathSupplier.saveWhenPlayTmpPath

    /**
     * A null list from the delegate becomes an empty list.
     */
    override val storagePaths2: List<String>
        get() = deprecatedStorage.storagePaths2.orEmpty()

    override val cacheFolder: String
        get() = FilePathSupplier.cacheSongPath

    override val songFolder: String?
        get() = FilePathSupplier.downloadSongPath

    override val onlineTmpPath: String?
        get() = FilePathSupplier.onlineTmpPath

    override val firstPiecePath: String?
        get() = FilePathSupplier.firstPiecePath

    override fun getPathByType(type: Int): String? {
        return deprecatedStorage.getPathByType(type)
    }

    /**
     * Declared nullable, but orEmpty means this getter never returns null.
     */
    override val playbackPaths: List<String>?
        get() = deprecatedStorage.playbackPaths.orEmpty()

    override fun exit() {
        deprecatedStorage.exit()
    }

    override fun initStorage() {
        return deprecatedStorage.initStorage()
    }

    override val defaultSongPath: String
        get() = deprecatedStorage.defaultSongPath
}
