/*
 * Resolves pixel sizes for the app: it converts dp values with the custom scale from
 * QQMusicUIConfig, reads dimension resources, and lists preset screen resolutions from the screen
 * XML resource. Resource-based calls go through one private getter. That getter prefers a
 * Resources registered by setResources and held only weakly, then the top activity's, then the
 * application context's. Nothing is cached on the fallback path, so until setResources is called,
 * or after its Resources is collected, each lookup asks for the top activity again. The dp
 * conversions do not touch Resources.
 */
package com.tencent.qqmusiccar.v2.utils

import android.content.res.Resources
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import org.xmlpull.v1.XmlPullParser
import java.lang.ref.WeakReference

/**
 * 密度工具类，封装一些与像素密度相关的方法
 */
object DensityUtils {

    /** The object itself, for callers that reach it as DensityUtils.instance. */
    @JvmField
    val instance: DensityUtils = this

    /**
     * Starts empty and is written only by setResources. The weak reference lets the registered
     * Resources be garbage-collected once nothing else holds it.
     */
    private var resourcesRef = WeakReference<Resources?>(null)

    private val resources: Resources
        get() {
            val cached = resourcesRef.get()
            if (cached != null) {
                return cached
            }
            val topActivity = ActivityUtils.getTopActivity()
            return topActivity?.resources ?: MusicApplication.getContext().resources
        }

    /**
     * 屏幕支持的分辨率
     */
    fun getScreenSizes(): Array<Pair<Int, Int>> {
        val resources = resources
        // Each START_TAG named item with positive width and height attributes adds one pair. The
        // array tag and any other tags are skipped, and a missing attribute reads as -1 and is
        // dropped.
        val xmlResources = resources.getXml(R.xml.screen)
        val resultList = ArrayList<Pair<Int, Int>>()
        try {
            var xmlEventType = xmlResources.eventType
            while (xmlEventType != XmlPullParser.END_DOCUMENT) {
                if (xmlEventType == XmlPullParser.START_TAG) {
                    xmlResources.name.let {
                        if (it != "array") {
                            if (it == "item") {
                                val presetWidth =
                                    xmlResources.getAttributeIntValue(null, "width", -1)
                                val presetHeight =
                                    xmlResources.getAttributeIntValue(null, "height", -1)
                                if (presetWidth > 0 && presetHeight > 0) {
                                    resultList.add(Pair(presetWidth, presetHeight))
                                }
                            }
                        }
                    }
                }
                xmlEventType = xmlResources.next()
            }
        } catch (e: Exception) {
            // A parse failure is logged and the pairs read so far are still returned. close runs
            // in finally on both paths.
            MLog.e("DensityUtil", "[getScreenSizeArrayFromXml] exception.", e)
        } finally {
            xmlResources.close()
        }
        return resultList.toTypedArray()
    }

    /**
     * 设置用于换算的Resources
     */
    fun setResources(resources: Resources) {
        this.resourcesRef = WeakReference(resources)
    }

    fun dpToPxInt(dp: Int): Int {
        val scale: Float = QQMusicUIConfig.getCustomScale()
        // Adding 0.5 before truncation rounds positive values to nearest: dp 10 at scale 1.5 gives
        // 15.5, then 15. Any nonzero dp whose result is 0 or below returns 1, including negative
        // dp: dp 1 at scale 0.4 gives 0.9, then 0, so 1. Only dp 0 maps to 0.
        return (dp * scale + 0.5f).toInt().takeIf { it > 0 || dp == 0 } ?: 1
    }

    fun dpToPx(dp: Float): Int {
        val scale: Float = QQMusicUIConfig.getCustomScale()
        // Applies the same rounding and minimum-of-1 rule to fractional dp: dp 0.2 at scale 2
        // gives 0.9, then 0, so 1.
        return (dp * scale + 0.5f).toInt().takeIf { it > 0 || dp == 0f } ?: 1
    }

    fun getCachedResources(): Resources? {
        // Returns only what setResources registered, with none of the fallbacks. It is null before
        // registration or after the Resources is collected.
        return resourcesRef.get()
    }

    fun getDimenPixelSize(resId: Int): Int {
        // Resolved through the private getter, so the value comes from whichever Resources it
        // picks at call time.
        return resources.getDimensionPixelSize(resId)
    }

    fun getDimension(resId: Int): Float {
        return resources.getDimension(resId)
    }

}
