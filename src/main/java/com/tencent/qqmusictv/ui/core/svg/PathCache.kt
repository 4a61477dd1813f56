/*
 * An LRU cache keyed by path data strings that, on a miss, parses the key with PathParser into a
 * Path.
 */
package com.tencent.qqmusictv.ui.core.svg

import android.graphics.Path
import android.util.Log
import androidx.collection.LruCache

class PathCache internal constructor(maxSize: Int) : LruCache<String, Path>(maxSize) {
    override fun create(key: String): Path? {
        Log.i("SVGManager", "cache miss, creating Path for $key")
        return PathParser(key).toPath()
    }
}
