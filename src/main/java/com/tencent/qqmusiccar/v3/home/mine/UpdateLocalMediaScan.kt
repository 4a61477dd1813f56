/*
 * Asks the local media scan manager's shared instance to update its scan when permitted.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager

internal suspend fun updateLocalMediaScan() {
    LocalMediaScanManager.getInstance().updateScanIfPermitted()
}
