/*
 * Reads storage facts for callers: the free space of a given directory and the external storage
 * state. Each method returns a fallback value instead of throwing: 0 bytes or an empty string.
 */
package com.tencent.qqmusiccar.v2.utils.music.utils

import android.annotation.SuppressLint
import android.os.Environment
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.storage.StorageUtils
import com.tencent.qqmusiccommon.storage.BaseStorageHelper

@SuppressLint("StaticFieldLeak")
@Deprecated("")
object ApplyFileHelper: BaseStorageHelper() {
    /**
     * A null or empty path skips the storage query and reports 0. Any other path gets the free
     * space that StorageUtils reports for that directory.
     */
    fun getRawAvailableSpace(path: String?): Long {
        var space: Long = 0
        if (!TextUtils.isEmpty(path)) {
            space = StorageUtils.getDirAvailableSpace(path)
            MLog.d("StorageHelper", "getRawAvailableSpace path: $path space:$space")
        }
        MLog.d("StorageHelper", "getRawAvailableSpace path: $path space:$space")
        return space
    }


    /**
     * If getExternalStorageState returns null, the !! throws, and the catch turns that or any
     * other Exception into an empty string.
     */
    fun getSdCardState(): String {
        return try {
            val state = Environment.getExternalStorageState()!!
            state
        } catch (e: java.lang.Exception) {
            MLog.e("StorageHelper", "getSdCardState error ", e)
            ""
        }
    }
}
