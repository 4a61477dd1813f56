package com.tencent.qqmusic.mediaplayer;

/**
 * Where an output handler sends the PCM.
 */
public enum AudioOutputType {
    /** Played through an android.media.AudioTrack. */
    TYPE_AUDIO_TRACK
}
