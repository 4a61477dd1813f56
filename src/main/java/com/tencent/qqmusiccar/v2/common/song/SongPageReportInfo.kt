package com.tencent.qqmusiccar.v2.common.song

import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.v2.fragment.UIArgs

/**
 * The report arguments of a song list page, read from and written to the page's [UIArgs]: the
 * statistics report string, the recommendation trace, the experiment id and the extra arguments
 * the page was opened with.
 */
class SongPageReportInfo(private val uiArgs: UIArgs) {

    fun getTjReport(): String? = uiArgs.tjReport

    fun setTjReport(tjReport: String?) {
        uiArgs.tjReport = tjReport
    }

    fun getTrace(): String = uiArgs.trace

    fun getAbt(): String? = uiArgs.abt

    fun getExt(): ExtArgsStack? = uiArgs.extArgs
}
