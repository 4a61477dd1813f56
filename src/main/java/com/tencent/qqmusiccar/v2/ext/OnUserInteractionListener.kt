/*
 * Single-callback interface for reporting that a user interaction occurred.
 */
package com.tencent.qqmusiccar.v2.ext

interface OnUserInteractionListener {
    fun onUserInteraction()
}
