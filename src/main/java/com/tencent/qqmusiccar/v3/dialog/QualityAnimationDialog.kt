/*
 * Shows a dialog filling its container, with both sizes -1 (MATCH_PARENT) and no margin. It
 * inflates the quality animation layout and passes that root view to QualityAnimationManager.
 */
package com.tencent.qqmusiccar.v3.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v3.animation.QualityAnimationManager

/**
 * 音质动画弹窗
 */
class QualityAnimationDialog : BaseDialogFragment() {
    override fun createContentView(inflater: LayoutInflater, group: ViewGroup?): View? {
        return inflater.inflate(R.layout.dialog_quality_anim, group, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated dialog hands the manager its new root.
        QualityAnimationManager.setRootView(view)
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        return Pair(-1, -1)
    }

    /**
     * Replaces the base class margin with 0, leaving no inset around the full-size content.
     */
    override val defaultMargin: Int
        get() {
            return 0
        }
}
