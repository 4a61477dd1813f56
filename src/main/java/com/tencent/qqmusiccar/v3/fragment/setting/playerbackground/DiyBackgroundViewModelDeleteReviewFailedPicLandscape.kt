/*
 * Passes the landscape entry under dir to the model's checkIsNeedDelete, with no readability check
 * beforehand.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import java.io.File

internal class DiyBackgroundViewModelDeleteReviewFailedPicLandscape(
    private val dir: File,
    private val model: DiyBackgroundViewModel,
) {
    suspend operator fun invoke() {
        val file = File(dir, "landscape")
        model.checkIsNeedDelete(file)
    }
}
