package com.velvidex.xpm.interfaces

import com.velvidex.xpm.util.XpmReportParams

/**
 * What the monitors need from the manager: frame callbacks and a place to send reports.
 */
interface IModelServiceProvider {

    /**
     * Sends one capture's report on.
     */
    fun report(params: XpmReportParams)

    /**
     * [inputType] 1 takes an IFrameTimeCallBack, 2 an IFrameRateCallBack.
     */
    fun addFrameCallback(inputType: Int, observer: Any)

    fun removeFrameCallback(inputType: Int, observer: Any)
}
