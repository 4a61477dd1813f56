package com.tencent.qqmusiccar.business.musicdownload;

public interface DownloadFinishListener {
}
