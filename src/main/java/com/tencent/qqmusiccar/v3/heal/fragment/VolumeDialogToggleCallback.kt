/*
 * When asked, it creates and shows a new volume dialog as a child fragment. When that dialog is
 * dismissed, it clears the fragment's pending handler work and restarts auto-hide.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

/**
 * 音量对话框回调函数
 * 需要时创建并显示音量调节对话框
 */
internal class VolumeDialogToggleCallback(private val fragment: HealDetailFragment) : (Boolean) -> Unit {

    override fun invoke(needVolDialog: Boolean) {
        // A false argument does nothing; it does not close a dialog that is already showing.
        if (needVolDialog) {
            fragment.volumeDialog = HealVolumeDialogFragment().also {
                it.setDismissCallback {
                    fragment.mainHandler.removeCallbacksAndMessages(null)
                    // Resetting this matters because HealMessageHandler will not hide the controls
                    // while volumeDialog is non-null.
                    fragment.volumeDialog = null
                    fragment.scheduleAutoHide()
                }
            }
            fragment.volumeDialog?.show(fragment.childFragmentManager, fragment.tag)
        }
    }
}
