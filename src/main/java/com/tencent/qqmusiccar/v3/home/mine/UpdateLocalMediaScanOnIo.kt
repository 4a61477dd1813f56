/*
 * Runs the local media scan update on the IO dispatcher, suspending the caller until it returns.
 */
package com.tencent.qqmusiccar.v3.home.mine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateLocalMediaScanOnIo() {
    withContext(Dispatchers.IO) { updateLocalMediaScan() }
}
