/*
 * Shows a short failure toast keyed "ADD_NEXT_FAIL" whenever adding a song to play next fails.
 */
package com.tencent.qqmusiccar.v3.common.song

import com.tencent.qqmusiccar.v2.utils.ToastBuilder

/** 添加到下一首失败时展示失败 Toast。 */
internal object AddNextFailedHandler {
    fun onAddNextFailed(errCode: Int) {
        ToastBuilder.showShortKeyTextArgs("ADD_NEXT_FAIL")
    }
}
