package com.tencent.qqmusic.mediaplayer;

/**
 * Thrown by a player for an operation its version does not support. Same exception as the
 * player process's own, under the package the player classes name it in.
 */
public class UnSupportMethodException extends com.tencent.qqmusicplayerprocess.audio.mediaplayer.UnSupportMethodException {
}
