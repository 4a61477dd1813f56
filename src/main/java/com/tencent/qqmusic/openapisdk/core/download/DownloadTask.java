package com.tencent.qqmusic.openapisdk.core.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.openapisdk.model.SongInfo;

/**
 * Read-only view of a single song download. Written as a Java interface so that the download
 * task can also serve the getter-style file processor interface of the player core, while Kotlin
 * callers keep reading task.songInfo, task.status, ... as properties.
 */
public interface DownloadTask {
    @NonNull
    SongInfo getSongInfo();

    /**
     * Null when no error has been recorded.
     */
    @Nullable
    ErrInfo getErrInfo();

    int getStatus();

    @Nullable
    DownloadSpeedInfo getSpeedInfo();

    int getProgress();

    /**
     * Null until a file path is known.
     */
    @Nullable
    String getFilePath();
}
