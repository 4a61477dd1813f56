package com.tencent.qqmusicsdk.player.playermanager.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusicsdk.player.playermanager.FirstPieceCacheLoadInfo;
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs;

import java.io.File;

/**
 * The interface to define how to load/save cache records from different cache strategy.
 */
public interface ICacheStrategy {
    /**
     * load first piece data info from cache.
     */
    @NonNull FirstPieceCacheLoadInfo loadFirstPieceInfo(@NonNull PlayArgs args, @NonNull File tempSongFile);

    /**
     * save song data to cache.
     */
    @Nullable String saveToCache(@NonNull PlayArgs args, @NonNull File tempSongFile, @Nullable String ekey);
}
