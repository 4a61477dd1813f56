/*
 * Local media UI state; isScanning defaults to the scan manager's status at construction time.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager

data class LocalMediaState(
    private val isScanning: Boolean = LocalMediaScanManager.getInstance().isScanning(),
    var needRefresh: Boolean = false
)
