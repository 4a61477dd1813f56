/*
 * Holds optional UI and logger service instances that any code can read but only this object can
 * set.
 */
package com.lordaren.nftsdk.service

object ServiceInjector {

    var uiService: UIService? = null
    private set
    var loggerService: LoggerService? = null
    private set
}
