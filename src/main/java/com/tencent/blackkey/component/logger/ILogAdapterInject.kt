/*
 * Multi-injection contract: each implementation supplies log adapters for a given context and log
 * directory.
 */
package com.tencent.blackkey.component.logger

import android.content.Context
import com.tencent.tme.platform.inject.contracts.IInjectMulti
import com.tencent.blackkey.component.logger.LogAdapter
import java.io.File

interface ILogAdapterInject : IInjectMulti {
    fun createLogAdapters(context: Context, logDir: File): List<LogAdapter>
}
