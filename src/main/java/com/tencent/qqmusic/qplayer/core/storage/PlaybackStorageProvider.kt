package com.tencent.qqmusic.qplayer.core.storage

import com.tencent.qqmusic.qplayer.baselib.storage.FilePathSupplier
import com.tencent.qqmusiccommon.storage.DefaultStorageProvider
import com.tencent.qqmusiccommon.storage.IDeprecatedStorageInterface

object PlaybackStorageProvider : DefaultStorageProvider() {
    /**
     * Created on first access, so only calls that delegate here build the deprecated
     * implementation; path getters backed by FilePathSupplier never touch it.
     */
    private val deprecatedStorage: IDeprecatedStorageInterface by lazy {
        DeprecatedPlaybackStorageImpl()
    }

    override fun getCachePath(): String {
        return FilePathSupplier.getP2pCachePath2()
    }

    override fun getRootPath(): String? {
        return FilePathSupplier.getSaveWhenPlayTmpPath2()
    }

    /**
     * orEmpty turns a null list from the deprecated storage into an empty list, so callers never
     * receive null here.
     */
    override fun getStoragePaths2(): List<String> {
        return deprecatedStorage.getStoragePaths2().orEmpty()
    }

    override fun getCacheFolder(): String {
        return FilePathSupplier.getCacheSongPath2()
    }

    override fun getSongFolder(): String? {
        return FilePathSupplier.getDownloadSongPath2()
    }

    override fun getOnlineTmpPath(): String? {
        return FilePathSupplier.getOnlineTmpPath2()
    }

    override fun getFirstPiecePath(): String? {
        return FilePathSupplier.getFirstPiecePath2()
    }

    override fun getPathByType(type: Int): String? {
        return deprecatedStorage.getPathByType(type)
    }

    /**
     * Declared nullable, yet orEmpty means this override always returns a list, empty when the
     * delegate has none.
     */
    override fun getPlaybackPaths(): List<String>? {
        return deprecatedStorage.getPlaybackPaths().orEmpty()
    }

    override fun exit() {
        deprecatedStorage.exit()
    }

    override fun initStorage() {
        return deprecatedStorage.initStorage()
    }

    override fun getDefaultSongPath(): String {
        return deprecatedStorage.getDefaultSongPath()
    }
}
