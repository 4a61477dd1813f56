/*
 * A process-wide singleton that keeps two LRU caches of 256 entries. One holds SVGs by resource id
 * and parses them with SVGParser on a miss. The other holds Paths by path data string. A
 * background HandlerThread handles messages whose what is 1 by loading the SVG for resource id
 * arg1 into the cache, so parsing can run off the caller's thread.
 */
package com.tencent.qqmusictv.ui.core.svg

import android.content.Context
import android.graphics.Path
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import androidx.collection.LruCache

class SVGManager private constructor(val context: Context) {
    private val handler: Handler

    private val svgCache: LruCache<Int, SVG>
    private val pathCache: PathCache

    init {
        val thread = HandlerThread("SVGManager")
        thread.start()
        handler = object : Handler(thread.looper) {
            override fun handleMessage(msg: Message) {
                this@SVGManager.handleMessage2(msg)
            }
        }
        // sizeOf is not overridden, so 256 counts entries, not bytes.
        svgCache = object : LruCache<Int, SVG>(256) {
            override fun create(key: Int): SVG? {
                Log.i("SVGManager", "cache miss, load svg for $key")
                return SVGParser(context, key).parse()
            }
        }
        pathCache = PathCache(256)
    }

    fun cachePath(d: String, path: Path) {
        pathCache.put(d, path)
    }

    fun getPath(d: String): Path? {
        // Returns a new Path copied from the cached one, so callers can transform it without
        // changing the cache entry.
        val result = pathCache[d]
        return if (result != null) Path(result) else null
    }

    fun getSvg(resId: Int): SVG? {
        return svgCache[resId]
    }

    private fun handleMessage2(msg: Message) {
        when (msg.what) {
            1 -> {
                val resId = msg.arg1
                getSvg(resId)
            }
        }
    }

    companion object {
        private var instance: SVGManager? = null
        @Synchronized
        fun getInstance(context: Context): SVGManager {
            if (instance == null) {
                // Keeps the application context, so the long-lived singleton holds no reference to
                // a passed Activity.
                val applicationContext = context.applicationContext
                instance = SVGManager(applicationContext)
            }
            return instance!!
        }
    }
}
