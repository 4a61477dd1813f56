/*
 * Names the first-buffer stages from prepare through the vkey query, task creation, connection,
 * response and first piece, to prepared.
 */
package com.tencent.qqmusic.mediaplayer.upstream

enum class FirstBufferAction {
    ACTION_ON_PREPARE,

    ACTION_START_QUERY_VKEY,

    ACTION_END_QUERY_VKEY,

    ACTION_CREATE_DOWNLOAD_TASK,

    ACTION_START_CONNECT,

    ACTION_GET_RESPONSE,

    ACTION_SATISFY_FIRST_PIECE,

    ACTION_ON_PREPARED
}
