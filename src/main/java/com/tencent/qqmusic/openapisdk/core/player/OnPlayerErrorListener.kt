/*
 * Callback interface taking one PlayErrorData value per player error report.
 */
package com.tencent.qqmusic.openapisdk.core.player

interface OnPlayerErrorListener {
    fun onPlayerError(errorData: PlayErrorData)
}
