/*
 * Result codes passed to IAssetLoadCallback: 0 and 4 mean success, the rest are failures;
 * downloader errors arrive offset by 2500.
 */
package com.tencent.qqmusicsdk.load_asset

object AssetLoadCode {
    const val SUCCESS_EXISTED = 4
    const val SUCCESS_DOWNLOAD = 0
    const val ERROR_NETWORK_DISABLE = 2000
    const val ERROR_URL_IS_EMPTY = 2001
    const val ERROR_FILE_LOCK = 1007
    const val ERROR_CHECK = 1003
    const val ERROR_RENAME = 1004
    const val ERROR_WRITE_MD5 = 1005
    const val ERROR_ASSET_INFO_IS_NULL = 1002
}
