/*
 * Carries the context, identifiers, result and log listeners, and fetchInfoSwitch given at setup;
 * only logListener is nullable.
 */
package com.tencent.qqmusic.geekbench.tools

import android.content.Context
import com.tencent.qqmusic.geekbench.bean.ILogInterface
import com.tencent.qqmusic.geekbench.bean.IResultListener

data class InitConfig(
    val context: Context,
    val deviceId: String,
    val osType: Int,
    val channelId: String,
    val resultListener: IResultListener,
    val logListener: ILogInterface?,
    val fetchInfoSwitch: Int,
)
