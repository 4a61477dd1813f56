package lm;

import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusiccommon.util.GsonHelper;

/**
 * One song of a radio answer, read from the JSON text of its track; RadioSongParser turns it into
 * a SongInfo.
 */
public class RadioSongRequest {
    private final SongInfoGson track;

    public RadioSongRequest(String item) {
        track = GsonHelper.safeFromJson(item, SongInfoGson.class);
    }

    /** The track, null when the text was not a track. */
    public SongInfoGson getTrack() {
        return track;
    }
}
