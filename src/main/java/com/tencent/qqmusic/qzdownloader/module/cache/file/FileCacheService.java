package com.tencent.qqmusic.qzdownloader.module.cache.file;

/**
 * The downloader's cache of downloaded files, handed to each task at initialize.
 */
public class FileCacheService {
}
