/*
 * Declares a final class with no fields, methods or constructors.
 */
package com.tencent.qqmusiccommon.appconfig;

public final class DownloadSongConfig {
}
