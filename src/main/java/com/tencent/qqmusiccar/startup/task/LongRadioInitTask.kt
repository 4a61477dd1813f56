/*
 * Boot task whose run() loads long-radio play info through
 * LongRadioContinuationHelper.loadLongRadioPlayInfo().
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper

class LongRadioInitTask : BaseBootTask(tag = "LongRadioInitTask") {
    override fun run() {
        LongRadioContinuationHelper.loadLongRadioPlayInfo()
    }
}
