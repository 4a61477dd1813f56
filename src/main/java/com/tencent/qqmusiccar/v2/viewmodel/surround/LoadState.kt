/*
 * Names the six states a load can be in, from IDLE to INSERT.
 */
package com.tencent.qqmusiccar.v2.viewmodel.surround

enum class LoadState {
    IDLE, LOADING, SUCCESS, FAIL, REMOVE, INSERT
}
