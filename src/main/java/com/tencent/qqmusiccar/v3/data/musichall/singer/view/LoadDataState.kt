package com.tencent.qqmusiccar.v3.data.musichall.singer.view

/**
 * State of a singer search or of its load-more page: IDLE before any request, then LOADING, and
 * SUCCESS, EMPTY (no result) or ERROR once it is over.
 */
enum class LoadDataState {
    IDLE,
    LOADING,
    SUCCESS,
    EMPTY,
    ERROR
}
