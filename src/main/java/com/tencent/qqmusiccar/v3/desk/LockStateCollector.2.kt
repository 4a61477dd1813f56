package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusiccar.business.lyricnew.desklyric.DeskHomeWindow
import kotlinx.coroutines.flow.FlowCollector

internal class LockStateCollector(
    private val owner: DeskSpectrumStyleViewWidget
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onLockStateChanged(value)
    }

    private fun showUnlockWidget(widget: DeskSpectrumStyleViewWidget) {
        // Read inside the posted runnable, so the anchor view has had a chance to attach and give
        // a window token.
        val token = widget.anchorView.windowToken
        widget.ctrlWidget?.let { w ->
            widget.removeWidget(w)
        }
        widget.unlockWidget?.let { w ->
            widget.removeWidget(w)
        }
        widget.unlockWidget = DeskUnlockWidget(
            widget.viewModel,
            widget.touchView,
            token
        )
        widget.unlockWidget?.let { w ->
            widget.addWidget(w)
        }
    }

    suspend fun onLockStateChanged(value: Boolean) {
        if (value) {
            // 锁定时停止拖拽，并显示解锁控件
            owner.touchView.setOnTouchListener(null)
            // Posted so the unlock widget is created after the pending view work on the main
            // thread.
            owner.touchView.post {
                showUnlockWidget(owner)
            }
        } else {
            owner.touchView.setOnTouchListener(owner.touchListener)
            owner.unlockWidget?.let { widget ->
                owner.removeWidget(widget)
            }
            owner.ctrlWidget?.let { widget ->
                owner.removeWidget(widget)
            }
            owner.ctrlWidget = DeskCtrlWidget(
                owner.viewModel,
                owner.touchView
            )
            owner.ctrlWidget?.let { widget ->
                owner.addWidget(widget)
            }
        }
        // Window flags and alpha change together with the lock state, and the window is updated
        // before the layout refresh.
        owner.windowParams.flags = if (value) {
            DeskHomeWindow.WINDOW_WIDTH
        } else {
            DeskHomeWindow.WINDOW_HEIGHT
        }
        owner.windowParams.alpha = if (value) {
            owner.unlockAlpha
        } else {
            1.0f
        }
        owner.updateWindowParams()
        owner.refreshLayout()
    }
}
