/*
 * Enum of UI states: load progress and outcome, plus insert and remove.
 */
package com.tencent.qqmusiccar.v2.model

enum class QQMusicCarUIState {
    IDLE,
    LOADING,
    SUCCESS,
    FAIL,
    INSERT,
    REMOVE
}
