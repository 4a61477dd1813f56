package com.tencent.qqmusiccommon.util.music;

import com.tencent.qqmusic.qplayer.core.utils.pref.QQPlayerPreferencesNew;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * The player song's configured play bitrate.
 */
public final class AudioConfig {
    public AudioConfig() {
    }

    /** The bitrate of the user's preferred play quality for the song; for no song, the standard quality's (96). */
    public static int getConfigBitrate(SongInfo songInfo) {
        if (songInfo == null) {
            return 96;
        }
        return com.tencent.qqmusic.qplayer.core.player.AudioConfig.getBitRateForQuality(
                QQPlayerPreferencesNew.INSTANCE.getPreferQuality(), MusicPlayUtil.toSdkSongInfo(songInfo));
    }
}
