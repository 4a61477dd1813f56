/*
 * Filters noisy log messages by keyword and by room id. putIfInBlackList records a room id only
 * when the message equals a blacklist keyword exactly. isRidNeedPrint then rejects any message
 * containing "rid=<id>" for a recorded id. containsBlackKeyword instead matches substrings and
 * treats a null or empty message as blacklisted. Reads and writes of the shared id list
 * synchronise on the object.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import com.tencent.qqmusic.innovation.common.logging.MLog

object LogUtil {

    // 黑名单关键字
    private val blackListKeywords = listOf("getRoomMsg", "GetRoomMsg")

    // room id list
    private val ridList = ArrayList<Int>(100)

    // 判断 msg 是否就是黑名单关键字
    fun isBlackListMsg(msg: String?): Boolean {

        if (msg.isNullOrEmpty()) return false
        // This is an exact match: "getRoomMsg" gives true, but "call getRoomMsg" gives false.
        return blackListKeywords.contains(msg)
    }

    // room id 是否需要打印
    fun isRidNeedPrint(msg: String): Boolean {

        return try {
            synchronized(this) {
                for (rid in ridList) {
                    // This is a substring test, so a recorded id 12 also blocks a message
                    // containing "rid=123".
                    if (msg.contains("rid=${rid}")) {
                        return false
                    }
                }
            }
            true
        } catch (error: Exception) {
            MLog.e("LogUtil", "isRidNeedPrint err: $error")
            true
        }
    }

    // msg 包含黑名单关键字
    fun containsBlackKeyword(msg: String?): Boolean {

        // Null or empty counts as blacklisted here, the opposite of isBlackListMsg.
        if (msg.isNullOrEmpty()) return true

        for (blackKeyword in blackListKeywords) {
            if (msg.contains(blackKeyword)) {
                return true
            }
        }
        return false
    }

    // 额外逻辑：存储 msg 对应的 room id 到队列
    fun putIfInBlackList(msg: String?, rid: Int) {

        if (msg.isNullOrEmpty()) return
        try {
            if (!isBlackListMsg(msg)) {
                return
            }
            synchronized(this) {
                // A duplicate id is skipped, so each id appears in the list at most once.
                if (!ridList.contains(rid)) {

                    // 防止越来愈多
                    if (ridList.size >= 100) {
                        // When the list is full, the 50 oldest ids are dropped before the new one
                        // is added. For example, 100 ids become 50, and after the add there are
                        // 51, so the list never grows past 100.
                        ridList.subList(0, 50).clear()
                    }

                    ridList.add(rid)
                }
            }
        } catch (error: Exception) {
            MLog.e("LogUtil", "putIfInBlackList err: $error")
        }
    }

    // The callers ask under several names whether logging is off for a method name; all of them
    // are the blacklist test above.
    fun isMethodLogDisabled(msg: String?): Boolean = isBlackListMsg(msg)
    fun isLogDisabled(msg: String?): Boolean = isBlackListMsg(msg)
    fun isLogFiltered(msg: String?): Boolean = isBlackListMsg(msg)
    fun isLogIgnored(msg: String?): Boolean = isBlackListMsg(msg)
    fun isLogMuted(msg: String?): Boolean = isBlackListMsg(msg)
    fun isLogSuppressed(msg: String?): Boolean = isBlackListMsg(msg)
    fun isFiltered(msg: String?): Boolean = isBlackListMsg(msg)
    fun shouldIgnoreLog(msg: String?): Boolean = isBlackListMsg(msg)
    fun shouldSkipLog(msg: String?): Boolean = isBlackListMsg(msg)
    fun shouldIgnore(msg: String?): Boolean = isBlackListMsg(msg)
}
