/*
 * Launcher that opens the app's system details settings and returns nothing.
 */
package com.tencent.qqmusic.storage.activityresult

import androidx.activity.result.ActivityResultCaller

class AppDetailsSettingsLauncher(caller: ActivityResultCaller) : BaseActivityResultLauncher<Unit, Unit>(caller, AppDetailsSettingsContract())
