package com.tencent.qqmusicplayerprocess.audio;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * The bit rate (kbps) to stream a song at: 320 when the user asked for high quality and the
 * song has it, 128 on Wi-Fi or when it has a standard file, else the 48 kbps low-rate file.
 */
public class BitRateHelper {
    public static int getBitRate(SongInfo song, boolean wifi, boolean highQuality) {
        if (song == null) {
            return 48;
        }
        if (highQuality && song.hasHighSize()) {
            return 320;
        }
        if (wifi || song.hasNormalSize()) {
            return 128;
        }
        return 48;
    }
}
