/*
 * Keeps a concurrent map from string keys to UrlErr error records, next to two holder classes
 * whose private fields show only through toString. Pack is Serializable and UrlErr is not.
 */
package com.tencent.qqmusicplayerprocess.url

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * UrlErrorTracker
 * 记录url是否有错误
 */
class UrlErrorTracker {

    /**
     * The anonymous subclass adds no members, so it acts as a plain ConcurrentHashMap, which
     * rejects null keys and null values.
     */
    private val errorRecord = object : ConcurrentHashMap<String, UrlErr>() {
    }

    class UrlErr(
        private var errCode: Int,
        private var errMsg: String
    ) {
        override fun toString(): String {
            return "UrlErr{" +
                    "errCode=$errCode" +
                    ", errMsg=$errMsg" +
                    "}"
        }
    }

    class Pack(
        private var songNameList: List<String>,
        private var downloadFrom: Int,
        private var authUser: String?
    ) : Serializable {
        override fun toString(): String {
            return "Pack{" +
                    "songNameList=$songNameList" +
                    ", downloadFrom=$downloadFrom" +
                    ", authUser=$authUser" +
                    "}"
        }
    }
}
