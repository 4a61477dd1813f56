/*
 * Extends the deprecated storage interface with cache, root, song, temp and first-piece directory
 * paths.
 */
package com.tencent.qqmusiccommon.storage

interface IPlaybackModuleStorageProvider : IDeprecatedStorageInterface {
    val cachePath: String
    val rootPath: String?
    val cacheFolder: String?
    val songFolder: String?
    val onlineTmpPath: String?
    val firstPiecePath: String?
}
