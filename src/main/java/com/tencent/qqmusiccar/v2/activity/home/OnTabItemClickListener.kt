/*
 * HomeTabAdapter calls this with the adapter position of the clicked tab.
 */
package com.tencent.qqmusiccar.v2.activity.home

interface OnTabItemClickListener {
    fun onTabItemClick(position: Int)
}
