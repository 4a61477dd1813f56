/*
 * Keeps a bounded in-memory history of web API calls made from web views, and writes an info log
 * for each request. logRequest and logRequestDone log the decoded URL. When CgiUtil reports debug
 * enabled, they split off the text after '#' as a callback key and pass it to upsert with a
 * timestamp. upsert merges that data into the newest WebApiCommand with the same key, or appends a
 * new one, while holding a lock on the shared commands holder. Every method, including
 * WebApiCommand's accessors, first checks a bit in SwordSwitches.switches2 and, when SwordProxy
 * reports the call supported, returns its result or skips its own body.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.utils

import com.tencent.mobileqq.webviewplugin.WebViewPluginEngine
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Util
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.appconfig.network.CgiUtil
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

object WebViewPluginDebugBridge {

    /**
     * Held weakly, so this singleton does not keep a plugin engine alive.
     */
    private var engineRef: WeakReference<WebViewPluginEngine?> = WeakReference(null)

    private val logs = ArrayList<String>()

    /**
     * Shared history, oldest first, capped at 500 entries by upsert. upsert locks on this
     * AtomicReference object and changes the list in place rather than swapping it, so the list is
     * only changed while that lock is held.
     */
    private val commands = AtomicReference<ArrayList<WebApiCommand>>(ArrayList())

    /**
     * Records one web API call, keyed by callback. upsert fills the request, response and time
     * fields only while they are still null, but it replaces from whenever a non-null value
     * arrives. The callback has no setter, and from has a setter but no getter.
     */
    class WebApiCommand(
        callback: String,
        from: String?,
        request: String?,
        response: String?,
        requestTime: Long?,
        requestDoneTime: Long?,
        responseTime: Long?
    ) {

        private var callback: String =
            callback

        private var from: String? =
            from

        private var request: String? =
            request

        private var response: String? =
            response

        private var requestTime: Long? =
            requestTime

        private var requestDoneTime: Long? =
            requestDoneTime

        private var responseTime: Long? =
            responseTime


        // Like every accessor here, it returns the SwordProxy result instead of the field when the
        // switch bit is set and the proxy reports the call supported. upsert compares this value
        // when it looks for a matching command.
        fun getCallback(): String {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[377].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 14217)
                if (result.isSupported) {
                    return (result.result as String)
                }
            }
            return callback;
        }

        fun getRequest(): String? {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[377].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 14221)
                if (result.isSupported) {
                    return (result.result as String?)
                }
            }
            return request;
        }


        fun getRequestDoneTime(): Long? {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[378].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 14227)
                if (result.isSupported) {
                    return (result.result as Long?)
                }
            }
            return requestDoneTime;
        }

        fun getRequestTime(): Long? {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[378].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 14225)
                if (result.isSupported) {
                    return (result.result as Long?)
                }
            }
            return requestTime;
        }

        fun getResponse(): String? {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[377].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 14223)
                if (result.isSupported) {
                    return (result.result as String?)
                }
            }
            return response;
        }

        fun getResponseTime(): Long? {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[378].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 14229)
                if (result.isSupported) {
                    return (result.result as Long?)
                }
            }
            return responseTime;
        }

        fun setFrom(from: String?) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[377].toInt() shr 3 and 1) > 0
                && SwordProxy.proxyOneArg(from, this, 14220).isSupported
            ) {
                return
            }
            this.from = from;
        }

        fun setRequest(request: String?) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[377].toInt() shr 5 and 1) > 0
                && SwordProxy.proxyOneArg(request, this, 14222).isSupported
            ) {
                return
            }
            this.request = request;
        }



        fun setRequestDoneTime(requestDoneTime: Long?) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[378].toInt() shr 3 and 1) > 0
                && SwordProxy.proxyOneArg(requestDoneTime, this, 14228).isSupported
            ) {
                return
            }
            this.requestDoneTime = requestDoneTime;
        }

        fun setRequestTime(requestTime: Long?) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[378].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyOneArg(requestTime, this, 14226).isSupported
            ) {
                return
            }
            this.requestTime = requestTime;
        }

        fun setResponse(response: String?) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[377].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyOneArg(response, this, 14224).isSupported
            ) {
                return
            }
            this.response = response;
        }

        fun setResponseTime(responseTime: Long?) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[378].toInt() shr 5 and 1) > 0
                && SwordProxy.proxyOneArg(responseTime, this, 14230).isSupported
            ) {
                return
            }
            this.responseTime = responseTime;
        }


        // Compares all seven fields by reading them directly rather than through the getters. Two
        // commands for the same callback therefore stop being equal as soon as one of them has a
        // field the other lacks.
        override fun equals(other: Any?): Boolean {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[380].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(other, this, 14242)
                if (result.isSupported) {
                    return (result.result as Boolean)
                }
            }

            if (this === other) return true
            if (other !is WebApiCommand) return false

            if (callback != other.callback) return false
            if (from != other.from) return false
            if (request != other.request) return false
            if (response != other.response) return false
            if (requestTime != other.requestTime) return false
            if (requestDoneTime != other.requestDoneTime) return false
            if (responseTime != other.responseTime) return false

            return true
        }

        // Combines the same seven fields as equals using the multiply-by-31 scheme, with a null
        // field counting as 0, so equal commands hash alike. The value changes whenever a setter
        // changes a field.
        override fun hashCode(): Int {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[380].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 14241)
                if (result.isSupported) {
                    return (result.result as Int)
                }
            }

            var result = callback.hashCode()
            result = 31 * result + (from?.hashCode() ?: 0)
            result = 31 * result + (request?.hashCode() ?: 0)
            result = 31 * result + (response?.hashCode() ?: 0)
            result = 31 * result + (requestTime?.hashCode() ?: 0)
            result = 31 * result + (requestDoneTime?.hashCode() ?: 0)
            result = 31 * result + (responseTime?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[379].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 14240)
                if (result.isSupported) {
                    return (result.result as String)
                }
            }
            return "WebApiCommand(callback=$callback, from=$from, request=$request, response=$response, requestTime=$requestTime, requestDoneTime=$requestDoneTime, responseTime=$responseTime)"
        }


    }

    // Fills the empty fields of the latest command with the same callback; appends a new command
    // (keeping at most 500) when none matched or nothing was filled.
    private fun upsert(
        callback: String,
        from: String?,
        request: String?,
        response: String?,
        requestTime: Long?,
        requestDoneTime: Long?,
        responseTime: Long?
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[381].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(callback, from, request, response, requestTime, requestDoneTime, responseTime), this, 14249).isSupported
        ) {
            return
        }
        // Locks the AtomicReference holder itself, so concurrent logRequest and logRequestDone
        // calls cannot interleave the search, the fill and the append.
        synchronized(commands) {

            val pureRequest = request?.replace("qq.com/debugBridge/", "qq.com/")
                ?.replace("qqmusic://qq.com/", "")
            var needInsert = true
            // Commands keyed "Event", or keyed by an empty callback, are never merged and are
            // always appended as new entries.
            if (callback != "Event" && callback.isNotEmpty() && commands.get().size >= 1) {
                // Searches newest first and stops at the first command with this callback, even if
                // nothing in that command can be filled.
                for (i in commands.get().size - 1 downTo 0) {
                    if (commands.get()[i].getCallback() == callback) {
                        // Replacing from does not clear needInsert, so a call that brings only a
                        // new from value still appends a fresh command.
                        if (from != null) {
                            commands.get()[i].setFrom(from)
                        }
                        // A field is filled only while it is still null; an existing value is
                        // never overwritten. For example, calling logRequestDone twice with the
                        // same callback works like this: the first call fills requestDoneTime, and
                        // the second finds it already set, so it appends a new command holding
                        // only that time.
                        if (commands.get()[i].getRequest() == null && pureRequest != null) {
                            needInsert = false
                            commands.get()[i].setRequest(pureRequest)
                        }
                        if (commands.get()[i].getResponse() == null && response != null) {
                            needInsert = false
                            commands.get()[i].setResponse(response)
                        }
                        if (commands.get()[i].getRequestTime() == null && requestTime != null) {
                            needInsert = false
                            commands.get()[i].setRequestTime(requestTime)
                        }
                        if (commands.get()[i].getRequestDoneTime() == null && requestDoneTime != null) {
                            needInsert = false
                            commands.get()[i].setRequestDoneTime(requestDoneTime)
                        }
                        if (commands.get()[i].getResponseTime() == null && responseTime != null) {
                            needInsert = false
                            commands.get()[i].setResponseTime(responseTime)
                        }
                        break
                    }
                }
            }

            if (needInsert) {
                WebApiCommand(
                    callback,
                    from,
                    pureRequest,
                    response,
                    requestTime,
                    requestDoneTime,
                    responseTime
                ).let {
                    // Drops the oldest entry first, so the list never grows past 500. Checking for
                    // exactly 500 is enough because this is the only place the list grows, and it
                    // grows one item at a time.
                    if (commands.get().size == 500) {
                        commands.get().removeAt(0)
                    }
                    commands.get().add(it)
                }
            }
        }
    }

    fun logRequest(request: String?, from: String) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[380].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(request, from), this, 14247).isSupported
        ) {
            return
        }
        // A null request is neither logged nor recorded.
        if (request == null) return

        // Falls back to the raw text when decoding returns null. The info log below is written
        // even when debug is off.
        var log = Util.decodeUrl(request) ?: request
        MLog.i("#WebApi@[$from]", "[REQUEST] $log")

        // Entries are added to the history only when debug is enabled.
        if (!CgiUtil.isDebugEnabled()) return
        // The check uses the raw request rather than the decoded text, so only URLs starting with
        // http or qqmusic are recorded.
        if (!request.startsWith("http") && !request.startsWith("qqmusic")) {
            MLog.d("#WebApi@[$from]", "[REQUEST] $log is not logged")
            return
        }

        val index = log.indexOf('#')
        val callback: String
        if (index != -1 && index <  log.length) {
            callback = log.substring(index + 1, log.length)
            log = log.substring(0, index)
        } else {
            callback = ""
        }
        // The request time is the current time in milliseconds; the response fields stay null.
        upsert(callback, from,  log, null, System.currentTimeMillis(), null, null)
    }

    fun logRequestDone(url: String, from: String) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[380].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(url, from), this, 14248).isSupported
        ) {
            return
        }
        val log = Util.decodeUrl(url) ?: url
        MLog.i("#WebApi@[$from]", "[REQUEST-DONE] $log")

        // Unlike logRequest, there is no scheme check here, so any URL is recorded while debug is
        // on.
        if (!CgiUtil.isDebugEnabled()) return
        // Uses the same split as logRequest, but the URL text is not stored. Only the callback and
        // the completion time reach upsert, so a URL without a callback adds a command that holds
        // just that time.
        val index = log.indexOf('#')
        val callback: String
        if (index != -1 && index < log.length) {
            callback = log.substring(index + 1, log.length)
        } else {
            callback = ""
        }
        upsert(callback, from, null, null, null, System.currentTimeMillis(), null)
    }

}
