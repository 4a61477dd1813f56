package com.tencent.qqmusiccar.v2.activity.player

/**
 * Listener for list item state.
 */
interface OnItemStateListener {
    /** The row at [position] became the selected one; the list scrolls it into view. */
    fun onItemSelected(position: Int)
}
