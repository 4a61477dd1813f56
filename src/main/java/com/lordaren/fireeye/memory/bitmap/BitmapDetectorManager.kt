/*
 * Owns two BitmapDetector instances, one using ExceedBitmapChecker and one using
 * InvisibleBitmapChecker. start attaches both to RootViewDetect and stop detaches them. Each
 * detector's reporter turns the collected BitmapInfo list into one JSON object holding a type, the
 * first nonempty pageName and a bitmapList array. It wraps that JSON in an Issue with "18" and
 * "bitmap" and passes it to the memory plugin when one is set. The two reporters differ only in
 * the type value and their log text.
 */
package com.lordaren.fireeye.memory.bitmap

import android.text.TextUtils
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.bitmap.checker.ExceedBitmapChecker
import com.lordaren.fireeye.memory.bitmap.checker.InvisibleBitmapChecker
import com.lordaren.fireeye.memory.bitmap.datainfo.BitmapInfo
import com.lordaren.fireeye.memory.bitmap.listener.IBitmapReporter
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.viewdetect.RootViewDetect
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

object BitmapDetectorManager {
    /**
     * 过大 Bitmap 检测结果上报回调
     */
    private val exceedBitmapReporter: IBitmapReporter = object : IBitmapReporter {
        override fun report(bitmapInfos: ArrayList<BitmapInfo>) {
            MLog.info("BitmapDetectorManager", "[onBitmapExceed]:exceedBitmapInfo:$bitmapInfos")
            val json = JSONObject()
            json.put("type", "exceed")

            val bitmapArray = JSONArray()
            bitmapInfos.forEach {
                // pageName comes from the first entry with a nonempty value, and later page names
                // are not written. For example, entries with "", "A" and "B" give pageName "A".
                if (!TextUtils.isEmpty(it.pageName) && !json.has("pageName")) {
                    json.put(
                        "pageName",
                        it.pageName
                    )
                }
                val bitJson = JSONObject().apply {
                    put("viewId", it.viewId)
                    put("viewChain", it.viewChain)
                    put("viewWidth", it.viewWidth)
                    put("viewHeight", it.viewHeight)
                    put("bitmapWidth", it.bitmapWidth)
                    put("bitmapHeight", it.bitmapHeight)
                    put("size", it.bitmapSize)
                    put(
                        "showType", when (it.type) {
                            0 -> "background"
                            1 -> "src"
                            else -> "unknown"
                        }
                    )
                }
                bitmapArray.put(bitJson)
            }

            json.put("bitmapList", bitmapArray)
            MLog.info("BitmapDetectorManager", "[onBitmapExceed]:reportJson:$json")

            val issue = Issue(
                "18",
                "bitmap",
                json,
                null
            )
            // With no plugin set, the issue is built but not sent.
            MemoryManager.getPlugin()?.reportIssue(issue)
        }
    }

    /**
     * 不可见 Bitmap 检测结果上报回调
     */
    private val invisibleBitmapReporter: IBitmapReporter = object : IBitmapReporter {
        override fun report(bitmapInfos: ArrayList<BitmapInfo>) {
            MLog.info("BitmapDetectorManager", "[onInvisibleBitmap]:invisibleBitmapInfo:$bitmapInfos")

            val json = JSONObject()
            json.put("type", "invisible")

            val bitmapArray = JSONArray()
            bitmapInfos.forEach {
                // Uses the same rule as the exceed reporter: the first nonempty page name wins.
                if (!TextUtils.isEmpty(it.pageName) && !json.has("pageName")) {
                    json.put("pageName", it.pageName)
                }

                val bitJson = JSONObject().apply {
                    put("viewId", it.viewId)
                    put("viewChain", it.viewChain)
                    put("viewWidth", it.viewWidth)
                    put("viewHeight", it.viewHeight)
                    put("bitmapWidth", it.bitmapWidth)
                    put("bitmapHeight", it.bitmapHeight)
                    put("size", it.bitmapSize)
                    put(
                        "showType",
                        when (it.type) {
                            0 -> "background"
                            1 -> "src"
                            else -> "unknown"
                        }
                    )
                }
                bitmapArray.put(bitJson)
            }
            json.put("bitmapList", bitmapArray)
            MLog.info("BitmapDetectorManager", "[onInvisibleBitmap]:reportJson:$json")

            val issue = Issue(
                "18",
                "bitmap",
                json,
                null
            )
            MemoryManager.getPlugin()?.reportIssue(issue)
        }
    }

    /**
     * Both detectors are created once with the object. start and stop reuse these same instances,
     * so each detector's recorded hashes persist across restarts.
     */
    private var exceedDetector = BitmapDetector(ExceedBitmapChecker(), exceedBitmapReporter)
    private var invisibleDetector = BitmapDetector(InvisibleBitmapChecker(), invisibleBitmapReporter)

    @JvmStatic
    fun start() {
        // Both detectors are removed before they are added, so a second start call does not depend
        // on how addDetector treats an instance that is already present.
        stop() // 先暂停一波
        MLog.info("BitmapDetectorManager", "start exceed bitmap and invisible bitmap monitor.")
        RootViewDetect.addDetector(exceedDetector)
        RootViewDetect.addDetector(invisibleDetector)
    }

    @JvmStatic
    fun stop() {
        RootViewDetect.removeDetector(exceedDetector)
        RootViewDetect.removeDetector(invisibleDetector)
    }
}
