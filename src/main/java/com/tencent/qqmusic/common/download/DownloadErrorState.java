package com.tencent.qqmusic.common.download;

/**
 * 下载错误状态
 */
public interface DownloadErrorState {
}
