package com.tencent.qqmusic.business.song.query;

/**
 * Receives the result of a song query: the parsed reply on success, or an error.
 */
public interface SongQueryCallback<T> {
    void onSuccess(T data);

    void onError();
}
