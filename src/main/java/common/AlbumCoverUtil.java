package common;

import android.text.TextUtils;

import com.tencent.qqmusic.entity.song.SongInfo;

/**
 * The cover picture of a song: its album picture, else the song's own picture.
 */
public final class AlbumCoverUtil {

    private AlbumCoverUtil() {
    }

    public static String getCoverUrl(SongInfo song) {
        String url = song.getAlbumUrl();
        return TextUtils.isEmpty(url) ? song.getPicUrl() : url;
    }
}
