/*
 * Declares an empty final class in the download package, with no members.
 */
package com.tencent.qqmusiccar.common.download;

public final class DownloadConfig {
}
