/*
 * Exposes the HTTP cache directory, read again from httpCacheDir on each access.
 */
package com.tencent.qqmusic.qplayer.core.cache

private val SongCacheFileManager.httpCacheFilePath: String
    get() = httpCacheDir()
