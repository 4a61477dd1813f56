/*
 * Registers one file-based log adapter for the logger component. The adapter is built from the log
 * directory passed in, the runtime's debug flag and the configured log path, and it is returned as
 * the only entry in the list.
 */
package com.tencent.blackkey.common.adapters.log

import android.content.Context
import filelog.FileLogAdapter
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.blackkey.component.logger.ILogAdapterInject
import gs.AutoRegister
import com.tencent.blackkey.component.logger.LogAdapter
import java.io.File

@AutoRegister
class LogAdapterInject : ILogAdapterInject {
    override fun onInjected(context: Context) = Unit

    override fun createLogAdapters(context: Context, logDir: File): List<LogAdapter> {
        return listOf(
            FileLogAdapter(
                logDir,
                FrameworkRuntime.get(context).config.debug,
                FrameworkRuntime.get(context).logConfig().logPath
            )
        )
    }
}
