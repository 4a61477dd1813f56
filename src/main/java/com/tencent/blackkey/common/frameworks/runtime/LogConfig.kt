package com.tencent.blackkey.common.frameworks.runtime

/**
 * Where the host app wants its log files kept. Supplied by the host through the config mapping.
 */
interface LogConfig {
    val logPath: String
}
