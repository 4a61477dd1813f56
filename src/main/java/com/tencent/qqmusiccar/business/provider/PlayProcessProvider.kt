package com.tencent.qqmusiccar.business.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext

/**
 * Lives in the player process, so the main process can reach it through
 * ContentResolver.call: "mlog_flush" writes out the player process's buffered log and
 * "mlog_exit" closes it. It holds no data of its own.
 */
class PlayProcessProvider : ContentProvider() {

    companion object {
        private const val TAG = "PlayProcessProvider"
        const val METHOD_MLOG_FLUSH = "mlog_flush"
        const val METHOD_MLOG_EXIT = "mlog_exit"

        /**
         * content://<package>.playprocess.provider, built on first use from the application's
         * package name.
         */
        val playProcessProviderUriLazy: Uri by lazy {
            Uri.parse("content://" + UtilContext.getApp().packageName + ".playprocess.provider")
        }

        val uri: Uri
            get() = playProcessProviderUriLazy
    }

    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        when (method) {
            METHOD_MLOG_FLUSH -> MLog.flushLog()
            METHOD_MLOG_EXIT -> {
                MLog.flushLog()
                MLog.exit()
            }
            else -> MLog.w(TAG, "unknown method: $method")
        }
        return null
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?
    ): Int = 0
}
