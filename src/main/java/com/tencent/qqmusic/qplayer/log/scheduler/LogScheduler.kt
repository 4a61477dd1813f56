/*
 * Its inner LogQueueTimer extends IntervalTimer and needs an enclosing LogScheduler instance.
 */
package com.tencent.qqmusic.qplayer.log.scheduler

import com.tencent.qqmusic.web.publicperformance.utils.timer.IntervalTimer

//日志上报调度器

class LogScheduler {
    companion object {
    }

    inner class LogQueueTimer : IntervalTimer() {
    }
}
