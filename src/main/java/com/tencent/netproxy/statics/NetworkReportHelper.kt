/*
 * Builds per-request network timing reports for OkHttp calls and URLConnection calls, samples them
 * and sends them under the "cgi" key, and compresses batches of stored JSON reports. Each report
 * method takes an end TimeDuringHelper and fills a string map with url, method, status or error,
 * two durations, a networkBy tag and an int1 count of 1. It then hands the map to reportNewCgi.
 * compressData later parses JSON strings holding the "cgi" key and folds each one into an earlier
 * matching record through isSameRecord and mergeTimeCost, so int1 becomes the number of requests a
 * record stands for.
 */
package com.tencent.netproxy.statics

import android.os.SystemClock
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccommon.statistics.beacon.TechReporter
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URLConnection
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlin.math.abs
import kotlin.random.Random
import okhttp3.Request
import okhttp3.Response

/**
 * 网络请求日志上报工具类
 */
object NetworkReportHelper {
    // 自行计算的网络耗时上报
    private const val CGI_TIME_COST_KEY = "cgi"

    /**
     * Seeded once, with time since boot, when the object is first initialised; every sampling
     * decision shares it.
     */
    private val random = Random(SystemClock.elapsedRealtime())

    /**
     * Matches on six fields, where a key missing from both maps counts as equal. It also requires
     * networkBy to start with "-", which the "-1" and "-2" tags set below satisfy, so records
     * without such a tag are never merged.
     */
    private fun isSameRecord(map1: Map<String, String>, map2: Map<String, String>): Boolean {
        return map1["url"] == map2["url"] &&
            map1["method"] == map2["method"] &&
            map1["http_code"] == map2["http_code"] &&
            map1["error_code"] == map2["error_code"] &&
            map1["error_msg"] == map2["error_msg"] &&
            map1["networkBy"] == map2["networkBy"] &&
            (map1["networkBy"] ?: "").startsWith("-")
    }

    /**
     * 将间隔时间极近的kv合并
     */
    @JvmStatic
    fun compressData(data: List<String>): List<String> {
        // Unmerged or unparseable entries go straight to output in input order; merged records are
        // appended after them, so the output order differs from the input order.
        val output = mutableListOf<String>()
        val records = mutableListOf<MutableMap<String, String>>()
        val mapType = object : TypeToken<Map<String, String>>() {}.type
        data.forEach { json ->
            if (json != null) {
                // Only strings containing the quoted "cgi" key take part in merging; every other
                // string is passed through unchanged.
                if (json.contains("\"$CGI_TIME_COST_KEY\"")) {
                    // A parse failure yields null, and that string is then passed through as it
                    // is.
                    val getKV: (String) -> Map<String, String>? = {
                        try {
                            GsonUtils.fromJsonStringWithType(it, mapType)
                        } catch (e: Exception) {
                            null
                        }
                    }
                    if (json.contains("\"$CGI_TIME_COST_KEY\"")) {
                        var newRecord = getKV(json)
                        if (newRecord != null) {
                            var ignore = false
                            // Stops at the first earlier record that matches and accepts the time
                            // merge; by then mergeTimeCost has already updated that record.
                            val iterator = records.iterator()
                            while (iterator.hasNext()) {
                                val record = iterator.next()
                                if (
                                    isSameRecord(newRecord!!, record) &&
                                    mergeTimeCost(newRecord!!, record)
                                ) {
                                    // 耗时相似，可以合并
                                    ignore = true
                                    break
                                }
                            }
                            if (!ignore) {
                                // Copied into a mutable map so that later merges can rewrite its
                                // time and int1 values.
                                records.add(newRecord!!.toMutableMap())
                            }
                        } else {
                            // report origin
                            output.add(json)
                        }
                    } else {
                        // report origin
                        output.add(json)
                    }
                } else {
                    // report origin
                    output.add(json)
                }
            }
        }
        // count is how many merged records carry int1, and countSup is the sum of their int1
        // values, that is, how many original reports they cover; both are used only in the log.
        var count = 0
        var countSup = 0
        records.forEach {
            val int1 = it["int1"]?.toIntOrNull() ?: 0
            countSup += int1
            if (it.containsKey("int1")) {
                count++
            }
            output.add(GsonUtils.toPrettyJson(it))
        }
        MLog.d(
            "NetworkReportHelper",
            "compressData from ${data.size} == ${output.size} - $count + $countSup"
        )
        return output
    }

    /**
     * Returns whether map1 can be folded into map2 and, if so, rewrites map2 in place. The lambda
     * accepts two durations when both are at most 0, or when both fall in the same band with a
     * close enough gap: in [minTime,5000) under 1000 apart, in [5000,20000) under 5000, in
     * [20000,60000) under 10000, and in [60000,600000) at any gap.
     */
    private fun mergeTimeCost(
        map1: Map<String, String>,
        map2: MutableMap<String, String>
    ): Boolean {
        var time_cost = map1["time_cost"]?.toLongOrNull() ?: 0L // ms
        val time_cost0 = map1["time_cost0"]?.toLongOrNull() ?: 0L // ms
        val anotherTimecost = map2["time_cost"]?.toLongOrNull() ?: 0L
        val anotherTimecost0 = map2["time_cost0"]?.toLongOrNull() ?: 0L

        // minTime：最小区间的下限
        val isMergeAvailableBy = { _time1: Long, _time2: Long, minTime: Long ->
            if (_time1 <= 0L && _time2 <= 0L) {
                // 均不大于0，视为可合并
                true
            } else if (_time1 in minTime until 5000L && _time2 in minTime until 5000L) {
                abs(_time2 - _time1) < 1000L
            } else if (_time1 in 5000L until 20000L && _time2 in 5000L until 20000L) {
                abs(_time2 - _time1) < 5000L
            } else if (_time1 in 20000L until 60000L && _time2 in 20000 until 60000L) {
                abs(_time2 - _time1) < 10000L
            } else if (_time1 in 60000L until 600000L && _time2 in 60000L until 600000L) {
                true
            } else {
                false
            }
        }

        val canMergeTimecost1 = isMergeAvailableBy(time_cost, anotherTimecost, 1L)
        // time_cost0 uses a lower bound of 0, so 0 and 300 can be merged there (gap 300), while
        // time_cost, with a bound of 1, rejects that pair.
        val canMergeTimecost2 = isMergeAvailableBy(time_cost0, anotherTimecost0, 0L)
        if (canMergeTimecost1 || canMergeTimecost2) {
            val mergedCount = map2["int1"]?.toLongOrNull() ?: 0L
            val currentCount = map1["int1"]?.toLongOrNull() ?: 0L
            // Only one duration is averaged: time_cost when it qualifies, otherwise time_cost0.
            // The average is weighted by the int1 counts; for example, a stored 1200 ms with int1
            // 3 plus a new 1600 ms with int1 1 gives (3600+1600)/4 = 1300, and int1 becomes 4.
            if (canMergeTimecost1) {
                map2["time_cost"] =
                    ((anotherTimecost * mergedCount + time_cost * currentCount) / (mergedCount + currentCount)).toString()
            } else {
                map2["time_cost0"] = ((anotherTimecost0 * mergedCount + time_cost0 * currentCount) / (mergedCount + currentCount)).toString()
            }
            map2["int1"] = (mergedCount + currentCount).toString()
        }
        return canMergeTimecost1 || canMergeTimecost2
    }

    /**
     * Exception classes not listed here, including other IOExceptions, map to 1000006.
     */
    private fun getErrorCode(e: Throwable): Int {
        return when (e) {
            is SocketTimeoutException -> {
                // 1000003 time_out (socket)
                1000003
            }
            is UnknownHostException -> {
                // 1100013 http dns 失败
                1100013
            }
            is SSLException -> {
                // 1100015 证书错误
                1100015
            }
            else -> {
                // 1000006 网络库走进错误分支
                1000006
            }
        }
    }

    /**
     * 是否采样上报（不全部上报）
     */
    private fun isReportEnabled(): Boolean {
        // Reports with probability 1/min; for example, 10 reports about one call in ten and 1
        // reports every call. The value must be positive, since nextInt throws for a bound of 0 or
        // less.
        val min = UniteConfig.getNetReportFraction()
        return random.nextInt(min) == 0
    }

    private fun reportNewCgi(map: Map<String, String>) {
        if (!isReportEnabled()) {
            MLog.d("NetworkReportHelper", "skip new cgi report with $map")
            return
        }
        // new cgi
        MLog.d("NetworkReportHelper", "report new cgi")
        TechReporter.reportWithFlag(CGI_TIME_COST_KEY, map)
    }

    /**
     * Reading responseCode can throw; returning null lets each caller substitute its own value.
     */
    private fun getHttpCode(connection: HttpURLConnection): String? {
        return try {
            connection.responseCode.toString()
        } catch (e: Exception) {
            // 获取code可能会抛异常
            null
        }
    }

    /**
     * 请求未得到回包，端侧发生错误
     */
    @Throws(IOException::class)
    fun reportRequestFailure(request: Request?, e: Exception, start: TimeDuringHelper) {
        val map = mutableMapOf<String, String>()
        // start must be taken before the request. Both the wall-clock difference and the
        // since-boot difference are stored, and the second one is not affected by changes to the
        // system clock.
        val end = TimeDuringHelper()
        request?.apply {
            map["url"] = url.toUrl().toString()
            map["method"] = method
            // A missing body, or an unknown body length of -1, is recorded as 0.
            map["len"] = (body?.let { it.contentLength().let { len -> if (len == -1L) 0L else len } }
                ?: 0L).toString()
        }
        map["error_code"] = getErrorCode(e).toString()
        map["error_msg"] = e.message ?: ""
        map["time_cost"] = (end.wallTimeMillis - start.wallTimeMillis).toString()
        map["time_cost0"] = (end.elapsedRealtime - start.elapsedRealtime).toString()
        // The "-1" tag and an int1 of 1 make this record eligible for merging in compressData,
        // where int1 serves as the averaging weight.
        map["networkBy"] = "-1" // okhttp
        map["int1"] = "1"

        reportNewCgi(map)
    }

    @Throws(IOException::class)
    fun reportResponse(response: Response, start: TimeDuringHelper) {
        val request = response.request
        val end = TimeDuringHelper()
        val map = mutableMapOf<String, String>()
        request.apply {
            map["url"] = url.toUrl().toString()
            map["method"] = method
            val contentLength = body?.let { it.contentLength().let { len -> if (len == -1L) 0L else len } }
                ?: 0L
            map["len"] = contentLength.toString()
        }
        // Takes the response content length and content type; a null body gives 0 and an empty
        // string.
        val (contentLen, contentType) = response.body?.let {
            Pair(
                it.contentLength().let { len -> if (len == -1L) 0L else len },
                it.contentType()?.toString() ?: ""
            )
        } ?: Pair(0L, "") // body可能会是null
        map["rsp_len"] = contentLen.toString()
        map["str1"] = contentType
        map["http_code"] = response.code.toString()

        map["time_cost"] = (end.wallTimeMillis - start.wallTimeMillis).toString()
        map["time_cost0"] = (end.elapsedRealtime - start.elapsedRealtime).toString()
        map["networkBy"] = "-1" // okhttp
        map["int1"] = "1"

        reportNewCgi(map)
    }

    fun reportConnection(urlConnection: URLConnection, start: TimeDuringHelper) {
        val map = mutableMapOf<String, String>()
        val end = TimeDuringHelper()
        map["url"] = urlConnection.url.toString()

        if (urlConnection is HttpURLConnection) {
            // add method
            urlConnection.requestMethod?.let { map["method"] = it }

            // add http code
            map["http_code"] = (if (urlConnection.doOutput) null else getHttpCode(urlConnection)) ?: "200" // 拿不到就统一为200
        }

        map["time_cost"] = (end.wallTimeMillis - start.wallTimeMillis).toString()
        map["time_cost0"] = (end.elapsedRealtime - start.elapsedRealtime).toString()
        map["networkBy"] = "-2" // URLConnection
        map["int1"] = "1"

        reportNewCgi(map)
    }

    fun reportConnectionFailure(urlConnection: URLConnection, exception: Exception, start: TimeDuringHelper) {
        val map = mutableMapOf<String, String>()
        val end = TimeDuringHelper()
        map["url"] = urlConnection.url.toString()

        if (urlConnection is HttpURLConnection) {
            // add method
            urlConnection.requestMethod?.let { map["method"] = it }

            // add http code
            map["error_code"] = getHttpCode(urlConnection) ?: getErrorCode(exception).toString()
        } else {
            map["error_code"] = getErrorCode(exception).toString()
        }

        map["error_msg"] = exception.message ?: ""

        map["time_cost"] = (end.wallTimeMillis - start.wallTimeMillis).toString()
        map["time_cost0"] = (end.elapsedRealtime - start.elapsedRealtime).toString()
        map["networkBy"] = "-2" // URLConnection
        map["int1"] = "1"

        reportNewCgi(map)
    }
}
