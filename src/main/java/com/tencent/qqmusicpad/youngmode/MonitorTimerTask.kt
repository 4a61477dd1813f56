/*
 * Each time a java.util.Timer fires this task, it runs YoungModeManager's expiry check.
 */
package com.tencent.qqmusicpad.youngmode

import java.util.TimerTask

class MonitorTimerTask : TimerTask() {
    override fun run() {
        YoungModeManager.checkExpiredRunnable.run()
    }
}
