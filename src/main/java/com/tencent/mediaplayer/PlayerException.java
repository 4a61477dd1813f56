package com.tencent.mediaplayer;

/**
 * Marks the players that report failures through PlayerCallback.playerException(what, extra).
 * The codes they use: what 90 for format recognition, 91 for preparing, 92 for decoding and
 * playing, 95 for seeking; extra tells the step that failed (for instance 55 an unsupported
 * format, 62 a decoder whose native library is missing, 63 no audio information).
 */
public interface PlayerException {
}
