package com.tencent.qqmusic.innovation.common.util.soloader;

/**
 * 下载回调接口
 */
public interface DownloadCallback {
}
