/*
 * Listens for finished downloads and asks the owning select-song fragment to refresh the matching
 * row, found by song id in SongListSelectHelper's shared selection.
 */
package com.tencent.qqmusiccar.v3.fragment.common;

import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.business.musicdownload.DownloadFinishListener;
import com.tencent.qqmusiccar.v3.data.song.SongListSelectHelper;

public final class SelectSongDownloadListener implements DownloadFinishListener {
    public final SelectSongFragment fragment;

    public SelectSongDownloadListener(SelectSongFragment selectSongFragment) {
        this.fragment = selectSongFragment;
    }

    /** Refreshes the row of the finished song (its place in the shared selection the page shows). */
    public void onDownloadFinish(SongInfo songInfo) {
        // Stays -1 when the song is not in the selection, and that -1 is passed on unchanged. The
        // first id match wins: for selected ids [10, 42, 7], song 42 gives position 1.
        int position = -1;
        java.util.List<SongInfo> songs = SongListSelectHelper.INSTANCE.getSelectedSongs();
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getSongId() == songInfo.getSongId()) {
                position = i;
                break;
            }
        }
        new SelectSongFragment.DownloadRefreshAction(position, fragment).invoke();
    }
}
