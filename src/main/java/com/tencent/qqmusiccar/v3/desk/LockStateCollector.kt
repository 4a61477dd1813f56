/*
 * Applies each lock-state value to the widget's interactive parts and window parameters. Locking
 * removes the drag listener and, through a posted task, replaces the control widget with an unlock
 * widget built from the lyric layout's window token. Unlocking reattaches the drag listener and
 * replaces any unlock and control widgets with a new control widget. Both paths then set window
 * flags and alpha before calling updateWindowViewLayout and refreshLayout. The companion invoke
 * gives the spectrum-style widget the same steps through the nested Spectrum collector.
 */
package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.lyricnew.desklyric.DeskHomeWindow

import kotlinx.coroutines.flow.FlowCollector

/**
 * 桌面锁定态切换：触摸监听、解锁控件与窗口参数。
 */
internal class LockStateCollector(
    private val widget: DeskNormalStyleViewWidget
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onLockStateChanged(value)
    }

    /**
     * If the switch bit is set and the proxy reports support, the whole update is skipped.
     */
    private suspend fun onLockStateChanged(isLocked: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1175].toInt() shr 3 and 1) > 0) {
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(isLocked), this, 31804).let { if (it.isSupported) return }
        }

        if (isLocked) {
            widget.rootView.setOnTouchListener(null)
            // 在视图消息队列中重建解锁控件
            widget.rootView.post {
                rebuildUnlockWidget(widget)
            }
        } else {
            widget.rootView.setOnTouchListener(widget.touchListener)
            // Old widgets are removed before a new control widget is created, so repeated unlocks
            // leave one control widget.
            widget.unlockWidget?.apply { widget.removeWidget(this) }
            widget.ctrlWidget?.apply { widget.removeWidget(this) }
            widget.ctrlWidget = DeskCtrlWidget(widget.viewModel, widget.rootView)
            widget.ctrlWidget?.apply { widget.addWidget(this) }
        }
        // Flags and alpha are both written before updateWindowViewLayout and refreshLayout are
        // called.
        val flags = if (isLocked) DeskHomeWindow.windowWidth else DeskHomeWindow.windowHeight
        widget.windowLayoutParams.flags = flags
        widget.windowLayoutParams.alpha = if (isLocked) widget.lockStateMaxOpacityValue else 1f
        widget.updateWindowViewLayout()
        widget.refreshLayout()
    }

    /** 以歌词行所在窗口 token 重建解锁条 */
    private fun rebuildUnlockWidget(widget: DeskNormalStyleViewWidget) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1175].toInt() shr 4 and 1) > 0) {
            SwordProxy.proxyOneArg(widget, null, 31805).let { if (it.isSupported) return }
        }

        // The token is read when the posted task runs, not when the lock value arrived.
        val token = widget.lyricLayout.windowToken
        // Both the control widget and any earlier unlock widget are removed, so only the new
        // unlock widget remains.
        widget.ctrlWidget?.apply { widget.removeWidget(this) }
        widget.unlockWidget?.apply { widget.removeWidget(this) }
        widget.unlockWidget = DeskUnlockWidget(
            widget.viewModel,
            widget.rootView,
            token
        )
        widget.unlockWidget?.apply { widget.addWidget(this) }
    }

    /**
     * Lets callers write LockStateCollector(spectrumWidget) to get the Spectrum collector rather
     * than the normal one.
     */
    companion object {
        operator fun invoke(widget: DeskSpectrumStyleViewWidget): FlowCollector<Boolean> = Spectrum(widget)
    }

    /**
     * Spectrum-style counterpart with the same sequence. It acts on touchView, takes the token
     * from anchorView, and has no proxy check.
     */
    class Spectrum(
        private val owner: DeskSpectrumStyleViewWidget
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            onLockStateChanged(value)
        }

        /**
         * Called from the posted task. It removes any control and old unlock widget, then adds an
         * unlock widget attached to touchView.
         */
        private fun showUnlockWidget(widget: DeskSpectrumStyleViewWidget) {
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
            owner.windowLayoutParams.flags = if (value) {
                DeskHomeWindow.windowWidth
            } else {
                DeskHomeWindow.windowHeight
            }
            owner.windowLayoutParams.alpha = if (value) {
                owner.lockStateMaxOpacityValue
            } else {
                1.0f
            }
            owner.updateWindowViewLayout()
            owner.refreshLayout()
        }
    }
}
