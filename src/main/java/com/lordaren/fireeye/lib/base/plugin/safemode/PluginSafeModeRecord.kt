package com.lordaren.fireeye.lib.base.plugin.safemode

/**
 * 插件安全模式Record
 */
data class PluginSafeModeRecord(
    val pluginId: String,
    val process: String,
    val userId: String,
    val sdkVersion: String,
    val appVersion: String,
    val timeStamp: Long
)
