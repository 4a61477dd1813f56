package com.tencent.qqmusic.mediaplayer.audiofx;

/**
 * Marker an IAudioListenerBuilder is given by addStateListener; the owner of the builders
 * implements it to be known as their state observer.
 */
public interface OnBuilderStateChangedListener {
}
