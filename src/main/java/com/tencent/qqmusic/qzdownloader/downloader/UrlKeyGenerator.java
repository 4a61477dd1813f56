package com.tencent.qqmusic.qzdownloader.downloader;

/**
 * Turns a download url into the key under which the transfer is tracked (resume state, cache),
 * so the same file reached through different hosts or query strings shares one key.
 */
public interface UrlKeyGenerator {
    String generate(String url);
}
