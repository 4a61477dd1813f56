package om;

import com.tencent.qqmusic.business.song.gson.SongAlbumGson;
import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.business.song.gson.SongSingerGson;
import com.tencent.qqmusic.entity.song.SongInfo;

import java.util.List;

import lm.RadioSongRequest;

/**
 * Turns one radio track (or any track of the music CGI's answers) into the SongInfo the pad plays.
 */
public class RadioSongParser {

    /** Throws IllegalArgumentException when the request holds no track. */
    public static SongInfo parse(RadioSongRequest request) {
        SongInfoGson track = request.getTrack();
        if (track == null) {
            throw new IllegalArgumentException("no track");
        }
        return parseTrack(track);
    }

    /** The SongInfo of one track of the music CGI's answers. */
    public static SongInfo parseTrack(SongInfoGson track) {
        SongInfo song = new SongInfo(track.id, songType(track.type));
        song.setMid(track.mid);
        song.setId3Title(track.title != null && track.title.length() > 0 ? track.title : track.name);
        // The server gives seconds, SongInfo keeps milliseconds.
        song.setDuration(track.interval * 1000L);
        List<SongSingerGson> singers = track.singerList;
        if (singers != null && !singers.isEmpty()) {
            song.setSingerId(singers.get(0).id);
            song.setSingerType(singers.get(0).type);
            StringBuilder artist = new StringBuilder();
            for (SongSingerGson singer : singers) {
                if (artist.length() > 0) {
                    artist.append(' ');
                }
                artist.append(singer.name != null ? singer.name : "");
            }
            song.setId3Artist(artist.toString());
        }
        SongAlbumGson album = track.album;
        if (album != null) {
            song.setAlbumId(album.id);
            song.setId3Album(album.name);
        }
        if (track.action != null) {
            song.setSwitchFlag(track.action.switchValue);
            song.setAlert(track.action.alert);
        }
        if (track.file != null) {
            song.setTrySize((int) track.file.sizeTry);
            song.setTryBegin((int) track.file.tryBegin);
            song.setTryEnd((int) track.file.tryEnd);
        }
        return song;
    }

    /** Server song types 0 and 1 are online songs (2), 5 is 21, 111 to 113 stay, others are 4. */
    private static int songType(int serverType) {
        switch (serverType) {
            case 0:
            case 1:
                return 2;
            case 5:
                return 21;
            case 111:
            case 112:
            case 113:
                return serverType;
            default:
                return 4;
        }
    }
}
