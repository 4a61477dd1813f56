package com.velvidex.xpm.interfaces

import com.velvidex.xpm.util.XpmReportParams

/**
 * Set by the app to receive the monitors' reports.
 */
interface IClientServiceProvider {
    fun report(params: XpmReportParams)
}
