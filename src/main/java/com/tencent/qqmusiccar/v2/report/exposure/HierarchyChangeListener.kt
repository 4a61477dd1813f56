/*
 * Points a LayoutListener at the most recently added child of a group, and clears its target when
 * any child is removed.
 */
package com.tencent.qqmusiccar.v2.report.exposure

import android.view.View
import android.view.ViewGroup

class HierarchyChangeListener : ViewGroup.OnHierarchyChangeListener {

    lateinit var layoutListener: LayoutListener

    override fun onChildViewAdded(parent: View?, child: View?) {
        layoutListener.setTargetView(child)
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
        layoutListener.setTargetView(null)
    }
}
