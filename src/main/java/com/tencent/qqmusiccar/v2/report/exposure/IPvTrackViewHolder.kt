/*
 * Lets a view holder receive a VisibilityEvent directly for its item and position.
 */
package com.tencent.qqmusiccar.v2.report.exposure

import android.view.View

interface IPvTrackViewHolder {
    fun bindVisibility(itemView: View, position: Int, event: VisibilityEvent, notNotifyPayloads: Any?)
}
