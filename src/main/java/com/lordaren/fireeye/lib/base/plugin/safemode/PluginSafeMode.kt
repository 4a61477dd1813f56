/*
 * Decides per plugin whether to run in safe mode, using rows kept in SafeModeTable. record inserts
 * a row with the given timestamp, and removeRecord deletes the row matching the plugin id and that
 * same timestamp, so callers must pass the same value to both. isPluginInSafeMode purges rows
 * older than a day, then reports safe mode when more than one row remains. Debug mode skips all
 * three calls, and without a dbHelper nothing is stored and the check returns false.
 */
package com.lordaren.fireeye.lib.base.plugin.safemode

import com.lordaren.fireeye.lib.base.FireEye
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.db.table.SafeModeTable

/**
 * 性能检测插件安全模式
 */
object PluginSafeMode {

    //近一天内的记录超过1条时处于安全模式
    fun isPluginInSafeMode(pluginId: String): Boolean {
        if (FireEye.getInstance().isDebug) {
            return false
        }

        deleteExpiredRecords()

        val helper = Global.dbHelper
        val handler = helper?.dbHandler()
        val records = handler?.query(
            SafeModeTable(pluginId),
            {}
        )

        // A null or non-list result counts as zero rows: two rows return true, one returns false.
        return ((records as? List<*>)?.size ?: 0) > 1
    }

    /**
     * The cutoff is the current time minus 86,400,000 ms, which still fits in Int arithmetic
     * before the subtraction from a Long.
     */
    private fun deleteExpiredRecords() {
        val helper = Global.dbHelper
        val handler = helper?.dbHandler()
        //delete过期数据
        handler?.delete(
            SafeModeTable.tableName(),
            "ts<?",
            arrayOf((System.currentTimeMillis() - 24 * 3600 * 1000).toString())
        )
    }

    fun record(pluginId: String, timeStamp: Long) {
        if (FireEye.getInstance().isDebug) {
            return
        }

        val helper = Global.dbHelper
        val handler = helper?.dbHandler()
        // A null process name or user id is stored as an empty string.
        val build = PluginSafeModeRecord(
            pluginId = pluginId,
            process = Global.comInfo.processName ?: "",
            userId = Global.comInfo.userId ?: "",
            sdkVersion = Global.comInfo.sdkVersion,
            appVersion = Global.comInfo.appVersion,
            timeStamp = timeStamp
        )
        handler?.insert(SafeModeTable(build)) {
            0L
        }
    }

    fun removeRecord(pluginId: String, commitTS: Long) {
        if (FireEye.getInstance().isDebug) {
            return
        }

        val helper = Global.dbHelper
        val handler = helper?.dbHandler()
        // Both the plugin id and the timestamp must match, so only the row written by the paired
        // record call is removed.
        handler?.delete(
            SafeModeTable.tableName(),
            "p_id=? AND ts=?",
            arrayOf(pluginId, "$commitTS")
        )
    }

}
