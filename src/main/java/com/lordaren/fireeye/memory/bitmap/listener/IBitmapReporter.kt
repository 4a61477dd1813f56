/*
 * Contract for receiving a batch of abnormal BitmapInfo records to report.
 */
package com.lordaren.fireeye.memory.bitmap.listener

import com.lordaren.fireeye.memory.bitmap.datainfo.BitmapInfo
import java.util.ArrayList

interface IBitmapReporter {

    /**
     *  上报异常图片信息
     */
    fun report(weirdBitmapInfos: ArrayList<BitmapInfo>)
}
