package com.tencent.qqmusiccar.v2.activity.player

/**
 * Listener for list item state; declares no callbacks.
 */
interface OnItemStateListener {
}
