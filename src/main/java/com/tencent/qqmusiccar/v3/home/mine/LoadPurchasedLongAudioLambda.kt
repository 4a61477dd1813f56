/*
 * Forwards purchased long-audio data, which may be null, to the fragment's purchase handler under
 * type 32.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusiccar.v3.home.mine.data.PurchasedData

class LoadPurchasedLongAudioLambda(private val fragment: MineFragmentV3) {
    suspend fun invoke(data: PurchasedData?) {
        fragment.handlePurchasedData(data, 32)
    }
}
