/*
 * Activity-result contract that opens the system details settings screen for the running app and
 * yields no value. Both methods first let SwordProxy take over when their bit of
 * SwordSwitches.switches1 is set.
 */
package com.tencent.qqmusic.storage.activityresult

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Launch app detail settings.
 */
internal class AppDetailsSettingsContract : ActivityResultContract<Unit, Unit>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[49].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, input), this, 396)
            if (proxyResult.isSupported) {
                return proxyResult.result as Intent
            }
        }
        // The data Uri is built from the context's own package, so a package name a.b gives
        // package:a.b, the form this settings action expects.
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context.packageName, null)
        }
    }

    /**
     * The result code and intent are ignored, so the outcome is always Unit.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[49].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(resultCode, intent), this, 397).isSupported
        ) {
            return
        }
    }
}
