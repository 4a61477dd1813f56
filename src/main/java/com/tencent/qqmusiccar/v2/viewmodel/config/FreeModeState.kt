/*
 * Enumerates five free mode states, with IDLE as the resting one.
 */
package com.tencent.qqmusiccar.v2.viewmodel.config

enum class FreeModeState {
    IDLE,

    APPLY,

    OPENED,

    APPEND,

    CLOSE,
}
