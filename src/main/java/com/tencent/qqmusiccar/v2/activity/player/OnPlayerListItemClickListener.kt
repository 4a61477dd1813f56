/*
 * Receives the adapter position of a clicked player list row.
 */
package com.tencent.qqmusiccar.v2.activity.player

interface OnPlayerListItemClickListener {
    fun onItemClick(position: Int)
}
