/*
 * Holds a thread-safe map from string keys to UrlErr error records, next to two holder classes,
 * Pack and UrlErr. Their fields are private, so their values show only through toString. Pack is
 * Serializable and UrlErr is not.
 */
package com.tencent.qqmusicplayerprocess.url

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * 临时地址的错误跟踪
 */
class TempUrlErrorTracker {
    private val errorRecord = object : ConcurrentHashMap<String, UrlErr>() {
    }

    class Pack(
        private var songNameList: List<String>,
        private var downloadFrom: Int,
        private var authUser: String?,
    ): Serializable {
        override fun toString(): String {
            // A null authUser is printed here as the text null.
            return "Pack{songNameList=$songNameList, downloadFrom=$downloadFrom, authUser=$authUser}"
        }
    }

    class UrlErr(
        private var errCode: Int,
        private var errMsg: String,
    ) {
        override fun toString(): String {
            return "UrlErr{errCode=$errCode, errMsg=$errMsg}"
        }
    }

    companion object
}
