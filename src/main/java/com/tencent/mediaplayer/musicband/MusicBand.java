package com.tencent.mediaplayer.musicband;

/**
 * The equalizer bands set for a song. The players only keep the one they are given
 * (setMusicBand / getMusicBand) and hand it on to the player that replaces them.
 */
public class MusicBand {
}
