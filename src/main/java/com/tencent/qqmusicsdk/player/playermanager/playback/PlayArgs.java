package com.tencent.qqmusicsdk.player.playermanager.playback;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.qqmusicsdk.protocol.SongInfomation;

/**
 * What one playback needs: the song, the extras the play request carried (bitrate, uri, ekey and
 * p2p flags, ...) and the name of the source that provides its data ("QQMusicSource",
 * "WeiYunSource").
 */
public class PlayArgs {
    @NonNull
    public final Bundle extras;
    @NonNull
    public final SongInfomation songInfo;
    @NonNull
    public final String source;

    public PlayArgs(@NonNull Bundle extras, @NonNull SongInfomation songInfo, @NonNull String source) {
        this.extras = extras;
        this.songInfo = songInfo;
        this.source = source;
    }

    @Override
    public String toString() {
        return "PlayArgs{song=" + songInfo.getName() + ", source=" + source + "}";
    }
}
