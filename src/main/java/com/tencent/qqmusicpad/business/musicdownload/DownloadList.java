package com.tencent.qqmusicpad.business.musicdownload;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.business.song.parser.SongInfoWrapper;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.JsonUtil2;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.List;

/**
 * A download list the server sends to this client (read with the app's Gson): its code and its
 * songs, each in the music CGI's song form (songlist, as the search answer names its songs). It
 * is valid when its code is 0 and it holds songs; addSongs puts them on the download list in
 * the download quality the player's settings give.
 */
public class DownloadList {

    private static final String TAG = "DownloadList";

    private static class Answer {
        @SerializedName("code")
        int code = 100;

        @SerializedName("songlist")
        List<SongInfoGson> songList;
    }

    private final Answer answer;

    public DownloadList(String json) {
        Answer parsed = null;
        try {
            parsed = JsonUtil2.parseJson(Answer.class, json);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        answer = parsed != null ? parsed : new Answer();
    }

    /** The answer's code: 0 when it holds the list, 100 when it held no code. */
    public int getCode() {
        return answer.code;
    }

    public boolean isValid() {
        return answer.code == 0 && answer.songList != null && !answer.songList.isEmpty();
    }

    /**
     * Adds the list's songs to the download list, each started at once when startNow is set (else
     * waiting for wifi); returns how many were added.
     */
    public int addSongs(boolean startNow) {
        if (!isValid()) {
            return 0;
        }
        DownloadManager_Songs manager = (DownloadManager_Songs) AppContainer.getInstance(15);
        int quality = PlayerServiceClient.getInstance().getDownloadQuality();
        int count = 0;
        for (SongInfoGson track : answer.songList) {
            try {
                SongInfo song = SongInfoWrapper.wrap(track);
                if (manager.addSongToDownloadList(song, startNow, quality, false) > 0) {
                    count++;
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
        return count;
    }
}
