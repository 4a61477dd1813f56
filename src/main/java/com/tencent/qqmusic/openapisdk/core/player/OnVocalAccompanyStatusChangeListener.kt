/*
 * Callback taking an Int status code and a Boolean active flag.
 */
package com.tencent.qqmusic.openapisdk.core.player

interface OnVocalAccompanyStatusChangeListener {
    fun onVocalAccompanyStatusChanged(status: Int, isActive: Boolean)
}
