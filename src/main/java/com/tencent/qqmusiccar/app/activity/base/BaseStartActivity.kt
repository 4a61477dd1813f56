/*
 * Brackets activity startup for launch timing: a start point is recorded before parent creation,
 * and a finish point after resume.
 */
package com.tencent.qqmusiccar.app.activity.base

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.activity.BaseScreenAdapterActivity
import com.tencent.qqmusiccommon.statistics.beacon.AppLaunchReport

open class BaseStartActivity : BaseScreenAdapterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Recorded before super.onCreate so that the parent's setup time falls inside the measured
        // span.
        AppLaunchReport.markTimePoint(0)
        MLog.d("AppLaunchReport", "onCreate $localClassName")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        AppLaunchReport.markActivityResumeFinish()
    }
}
