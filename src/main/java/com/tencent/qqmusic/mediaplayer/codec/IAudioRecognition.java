package com.tencent.qqmusic.mediaplayer.codec;

import com.tencent.qqmusic.mediaplayer.AudioFormat;

/** Tells from the first bytes of a file whether it is in one format. */
public interface IAudioRecognition {

    /**
     * The format the header shows when it is this recognizer's format, else UNSUPPORT.
     *
     * @param header first bytes of the file
     * @param length number of valid bytes in header
     */
    AudioFormat.AudioType guessAudioType(byte[] header, int length);
}
