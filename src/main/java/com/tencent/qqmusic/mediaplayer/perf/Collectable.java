package com.tencent.qqmusic.mediaplayer.perf;

/** Marks a player part whose figures are gathered into the play statistics. */
public interface Collectable {
}
