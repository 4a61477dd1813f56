package com.tencent.qqmusiccar.v3.fragment.common;

import com.tencent.qqmusiccar.business.musicdownload.DownloadFinishListener;

/**
 * Keeps a reference to the fragment it was built for; no callback body is defined here.
 */
public final class SelectSongDownloadListener implements DownloadFinishListener {
    public final SelectSongFragment fragment;

    public SelectSongDownloadListener(SelectSongFragment selectSongFragment) {
        this.fragment = selectSongFragment;
    }
}
