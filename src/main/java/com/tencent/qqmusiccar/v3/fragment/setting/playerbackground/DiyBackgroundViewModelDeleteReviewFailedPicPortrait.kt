/*
 * Passes the portrait entry under dir to the model's checkIsNeedDelete, but only when File.canRead
 * reports it readable.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import java.io.File

internal class DiyBackgroundViewModelDeleteReviewFailedPicPortrait(
    private val dir: File,
    private val model: DiyBackgroundViewModel,
) {
    suspend operator fun invoke() {
        val file = File(dir, "portrait")
        if (file.canRead()) {
            model.checkIsNeedDelete(file)
        }
    }
}
