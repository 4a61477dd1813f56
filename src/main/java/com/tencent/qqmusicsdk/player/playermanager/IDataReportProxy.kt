package com.tencent.qqmusicsdk.player.playermanager

import android.os.Bundle

/**
 * 数据上报代理类
 *
 */
interface IDataReportProxy {

    /**
     * 数据上报
     *
     */
    fun reportData(action: String?, extras: Bundle?)
}
