/*
 * Builds an intent that opens an APK file for installation. createInstallIntent gets a URI for the
 * file from getFileUri, tags it with the package-archive MIME type, then calls addReadUriFlag so
 * the installer that receives it can read the file. Each function first tests one bit of
 * SwordSwitches.switches3[165]. If that bit is set and SwordProxy reports the call supported, the
 * function returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusiccar.business.upgrade

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

private val TAG: String = "UpdateUtil"

private val AUTHORITY: String = "com.tencent.qqmusicpad.provider"

fun createInstallIntent(context: Context, path: String): Intent {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[165].toInt() shr 6 and 1) > 0) {
        val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(context, path), null, 23727)
        if (proxyResult.isSupported) {
            return proxyResult.result as Intent
        }
    }

    return Intent().also {
        it.action = Intent.ACTION_VIEW
        // NEW_TASK lets the intent be started from a Context that is not an Activity; without it,
        // such a start throws on Android.
        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        it.setDataAndType(getFileUri(context, path), "application/vnd.android.package-archive")
        it.addReadUriFlag()
    }
}

fun getFileUri(context: Context, filePath: String): Uri {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[165].toInt() shr 4 and 1) > 0) {
        val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(context, filePath), null, 23725)
        if (proxyResult.isSupported) {
            return proxyResult.result as Uri
        }
    }
    val uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        Uri.fromFile(File(filePath))
    } else {
        FileProvider.getUriForFile(context, AUTHORITY,
            File(filePath)
        )
    }
    MLog.i(TAG, uri.toString())
    return uri
}


/**
 * The receiver is nullable: for a null intent nothing is added. The read grant is added only on
 * API 24+, matching the content URIs that getFileUri returns there.
 */
fun Intent?.addReadUriFlag() {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[165].toInt() shr 5 and 1) > 0) {
        val proxyResult = SwordProxy.proxyOneArg(this, null, 23726)
        if (proxyResult.isSupported) {
            return
        }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this?.addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }
}
