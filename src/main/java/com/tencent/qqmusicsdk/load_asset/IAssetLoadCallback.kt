/*
 * Receives one asset load's outcome: a success code, or a failure code with a message.
 */
package com.tencent.qqmusicsdk.load_asset

interface IAssetLoadCallback {
    fun onLoadSuccess(assetName: String?, loadCode: Int)
    fun onLoadFailure(assetName: String?, loadCode: Int, message: String?)
}
