/*
 * Action that pops the current destination off the NavController back stack and ignores the
 * Boolean that popBackStack returns.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.navigation.NavController

class UploadLogNavigateBack(
    private val controller: NavController
) : () -> Unit {

    override fun invoke() {
        controller.popBackStack()
    }
}
