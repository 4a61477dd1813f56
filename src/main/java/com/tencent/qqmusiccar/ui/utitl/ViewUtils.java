/*
 * Strips highlight tags from search results by editing the SongInfo in place.
 */
package com.tencent.qqmusiccar.ui.utitl;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

public class ViewUtils {
    public static SongInfo removeEmTags(SongInfo songInfo) {
        if (songInfo != null) {
            // The same instance is changed and returned, and null passes through unchanged. For
            // example, the name "<em>Love</em> Song" becomes "Love Song".
            songInfo.setName(songInfo.getName().replaceAll("<em>", "").replaceAll("</em>", ""));
            songInfo.setSinger(songInfo.getSinger().replaceAll("<em>", "").replaceAll("</em>", ""));
            songInfo.setAlbum(songInfo.getAlbum().replaceAll("<em>", "").replaceAll("</em>", ""));
        }
        return songInfo;
    }
}
