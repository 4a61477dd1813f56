/*
 * Passes possibly-null purchased data to the fragment's handlePurchasedData with the fixed code
 * 33.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusiccar.v3.home.mine.data.PurchasedData

class Purchase51SongObserver(private val fragment: MineFragmentV3) {

    suspend operator fun invoke(data: PurchasedData?) {
        fragment.handlePurchasedData(data, 33)
    }
}
