/*
 * Tells whether a state carries media detail; a null state gives false.
 */
package com.tencent.qqmusiccar.mv

import com.tencent.qqmusiccar.mv.v3.VideInfoUIState

internal fun MVPlayerFragment.hasMediaDetail(state: VideInfoUIState?): Boolean {
    return state?.data != null
}
