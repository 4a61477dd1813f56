/*
 * After a 50 ms delay on the fragment's main handler, it stops pending progress messages and fades
 * out the background.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

/**
 * 延迟 50ms 后，根据传入的状态移除消息并调用 fadeOutBackground
 */
internal class ScheduleHideCallback(private val fragment: HealDetailFragment) : (Boolean) -> Unit {

    override fun invoke(spaceEnabled: Boolean) {
        fragment.mainHandler.postDelayed({
            // The flag is captured when invoked, so later changes within the 50 ms are ignored;
            // false does nothing.
            if (spaceEnabled) {
                fragment.mainHandler.removeMessages(fragment.msgUpdateProgress)
                fragment.fadeOutBackground()
            }
        }, 50)
    }
}
