/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.tencent.qqmusic.qzdownloader.downloader.impl;

public class ImageDownloaderInitializer {
}
