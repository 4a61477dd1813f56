package com.tencent.qqmusic.mediaplayer.perf;

/** Marks a collector of player information for the play statistics. */
public interface PlayerInfoCollector {
}
