/*
 * Holds small helpers for file names, maps, threads, audio quality codes and CDN URLs, plus two
 * call throttles. isThrottled keeps per-event times in one map shared by all callers and guarded
 * by the object's lock. isMethodControlTime instead keeps a single time in an AtomicLong that each
 * caller supplies. Every method except isMethodControlTime first checks a bit in
 * SwordSwitches.switches5; when the bit is set and SwordProxy reports support, it returns the
 * proxy's result.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import android.os.Looper
import android.text.TextUtils
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object Utils {

    fun getFileExtension(fileName: String?): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[949].toInt() shr 7) and 1) > 0) {
            val x = SwordProxy.proxyOneArg(fileName, this, 52400)
            if (x.isSupported) {
                return x.result as String
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            return ""
        }
        // Uses the last dot, so "a.tar.gz" yields ".gz"; the leading dot is kept in the
        // result.
        val dotIndex = fileName?.lastIndexOf('.')
        // dotIndex > 0 rejects both a missing dot (-1) and a leading one (0), so "readme" and
        // ".bashrc" both give an empty string.
        return if (dotIndex != null && dotIndex > 0 && fileName != null) {
            fileName.substring(dotIndex)
        } else {
            ""
        }
    }

    fun <K, V> Map<K, V>.getOrDefault(key: K, defaultValue: V): V? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[952].toInt() shr 7) and 1) > 0) {
            val x = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this,key,defaultValue), this@Utils, 52424)
            if (x.isSupported) {
                return x.result as? V
            }
        }
        // containsKey is checked rather than a null from get, so a key explicitly mapped to null
        // returns null, not defaultValue.
        return if (containsKey(key)) get(key) else defaultValue
    }

    /**
     * Last allowed time per event type, read and written only inside the synchronized isThrottled.
     */
    private val lastEventTimes = HashMap<String, Long>()

    @Synchronized
    fun isThrottled(eventType: String, intervalMs: Long): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[950].toInt() shr 3) and 1) > 0) {
            val x = SwordProxy.proxyMoreArgs(arrayOf<Any?>(eventType, intervalMs), this, 52404)
            if (x.isSupported) {
                return x.result as Boolean
            }
        }
        // An unseen event type counts as last allowed at 0, so its first call passes and records
        // the current time.
        val lastTime = lastEventTimes[eventType] ?: 0L
        val currentTime = System.currentTimeMillis()
        // Throttled only when 0 <= elapsed < intervalMs; e.g. interval 1000, last 5000, now 5400
        // throttles. A clock moving backwards is not throttled and resets the
        // timestamp.
        return if (currentTime - lastTime in 0..<intervalMs) {
            // A throttled call keeps the stored time, so the window runs from the last allowed
            // call, not the last attempt.
            true
        } else {
            lastEventTimes[eventType] = currentTime
            false
        }
    }

    /**
     * Throttle for a method run: true (skip this run) when the last run recorded in [lastTime] is
     * less than [intervalMs] ago. A [force]d call, e.g. one triggered by a server update, always
     * runs. Every run that is not skipped stores its time in [lastTime].
     */
    fun isMethodControlTime(intervalMs: Long, lastTime: java.util.concurrent.atomic.AtomicLong, name: String, force: Boolean): Boolean {
        // elapsedRealtime counts from boot and ignores wall-clock changes, and a stored 0 means
        // never run. For example, with interval 60000, last 100000 and now 130000, the gap is
        // 30000 < 60000, so the run is skipped.
        val now = android.os.SystemClock.elapsedRealtime()
        val last = lastTime.get()
        if (!force && last > 0 && now - last < intervalMs) {
            com.tencent.qqmusic.innovation.common.logging.MLog.i("Utils", "$name skipped, last run ${now - last} ms ago")
            return true
        }
        lastTime.set(now)
        return false
    }

    fun isMainThread(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[950].toInt() shr 6) and 1) > 0) {
            val x = SwordProxy.proxyOneArg(null, this, 52407)
            if (x.isSupported) {
                return x.result as Boolean
            }
        }
        // A thread without a Looper gets null from myLooper and so reads as not the main thread.
        return Looper.getMainLooper() == Looper.myLooper()
    }

    fun getQualityTag(quality: Int): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[950].toInt() shr 5) and 1) > 0) {
            val x = SwordProxy.proxyOneArg(quality, this, 52406)
            if (x.isSupported) {
                return x.result as String
            }
        }
        // Codes not in this table fall back to "LQ": 5 gives "HQ", while 7 gives "LQ".
        return when (quality) {
            4 -> "STANDARD"
            5 -> "HQ"
            6 -> "SQ"
            12 -> "DOLBY"
            13 -> "HIRES"
            14 -> "EXCELLENT"
            15 -> "GALAXY"
            17 -> "WANOS"
            18 -> "MASTER_TAPE"
            19 -> "MASTER_SR"
            22 -> "SQ_SR"
            23 -> "DTSC"
            24 -> "DTSX"
            26 -> "CUSTOM_QUALITY_1"
            else -> "LQ"
        }
    }

    fun String.replaceCdnDomain(): String {
        val url = this
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[952].toInt() and 1) > 0) {
            val x = SwordProxy.proxyOneArg(url, this@Utils, 52417)
            if (x.isSupported) {
                return x.result as String
            }
        }
        val global = Global
        // The longer "y.gtimg.cn/music/common" path is replaced first, then any remaining
        // "y.gtimg.cn/" prefix. With an empty CDN domain the URL is returned unchanged.
        return if (global.getCdnDomain().isNotEmpty()) {
            this.replace("y.gtimg.cn/music/common", global.getCdnDomain() + "music/common")
                .replace("y.gtimg.cn/", global.getCdnDomain())
        } else {
            this
        }
    }
}
