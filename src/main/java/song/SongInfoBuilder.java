package song;

import com.tencent.qqmusic.entity.song.SongInfo;

/**
 * Makes the song objects of the local scan (container slot 53, which holds
 * {@link com.tencent.qqmusicpad.business.song.SongInfoFactory}).
 */
public interface SongInfoBuilder {

    /** A new song of that id and type. */
    SongInfo build(long id, int type);
}
