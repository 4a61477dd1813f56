package com.velvidex.xpm.interfaces

import android.view.View

/**
 * Told of a click on a list item or view, with the location parameter it was registered with.
 */
interface IItemClickListener {
    fun onItemClick(view: View?, clickParam: String)
}
