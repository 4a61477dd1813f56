/*
 * Function object that turns a Dolby validity result into a toast: the valid-title string when
 * true and the quality-error string when false, both read through the fragment.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.getFragmentString
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

/** Dolby 有效性回调，向 UI 展示有效/错误提示。 */
internal class DolbyValidityCallback(
    private val fragment: PlayerFragment2
) : (Boolean) -> Unit {
    override fun invoke(valid: Boolean) {
        if (valid) {
            ToastBuilder.showToast(fragment.getFragmentString(R.string.try_listen_dolby_title_valid))
        } else {
            ToastBuilder.showToast(fragment.getFragmentString(R.string.try_dolby_quality_error))
        }
    }
}
