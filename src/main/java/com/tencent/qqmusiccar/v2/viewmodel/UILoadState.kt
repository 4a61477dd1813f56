/*
 * Names five states a screen's data load can be in, with two error kinds.
 */
package com.tencent.qqmusiccar.v2.viewmodel

enum class UILoadState {
    LOADING,
    LOADED,
    ERROR,
    NETWORK_ERROR,
    EMPTY,
}
