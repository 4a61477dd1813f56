package com.tencent.qqmusic.business.song.query;

/**
 * Marker type parameterised by result; declares no methods.
 */
public interface SongQueryCallback<T> {
}
