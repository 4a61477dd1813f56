/*
 * Names the states of a load: idle, loading, success or failure.
 */
package com.tencent.qqmusiccar.v2.viewmodel.longradio

enum class LoadState {
    IDLE, LOADING, SUCCESS, FAIL
}
