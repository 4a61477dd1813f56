/*
 * Up action that, like UploadLogNavigateBack, only pops the current destination off the back
 * stack.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.navigation.NavController

class UploadLogNavigateUp(
    private val controller: NavController
) : () -> Unit {

    override fun invoke() {
        controller.popBackStack()
    }
}
