/*
 * Acts as the single global entry point for playback storage paths. Every member is forwarded to a
 * replaceable provider, which starts as a DefaultStorageProvider. setProvider changes the target
 * for all later calls. It does not call exit on the old provider or initStorage on the new one, so
 * a caller that replaces it has to manage both.
 */
package com.tencent.qqmusiccommon.storage

object PlaybackModuleStorageProvider : IPlaybackModuleStorageProvider {

    private var provider: IPlaybackModuleStorageProvider = DefaultStorageProvider()

    fun setProvider(provider: IPlaybackModuleStorageProvider) {
        this.provider = provider
    }

    override val storagePaths2: List<String>?
        get() = provider.storagePaths2

    override val cachePath: String
        get() = provider.cachePath

    override val rootPath: String?
        get() = provider.rootPath

    override val cacheFolder: String?
        get() = provider.cacheFolder

    override val songFolder: String?
        get() = provider.songFolder

    override val onlineTmpPath: String?
        get() = provider.onlineTmpPath

    override val firstPiecePath: String?
        get() = provider.firstPiecePath

    override fun getPathByType(type: Int): String? = provider.getPathByType(type)

    override val playbackPaths: List<String>?
        get() = provider.playbackPaths

    override fun exit() = provider.exit()

    override fun initStorage() = provider.initStorage()

    override val defaultSongPath: String
        get() = provider.defaultSongPath
}
