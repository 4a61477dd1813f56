/*
 * Keeps one login session's credentials in memory; isValid requires all three credential strings
 * to be non-empty.
 */
package com.lordaren.nftsdk.login

class NFTTokenInfo {
    var musicId = ""
    var musicKey = ""
    var refreshKey = ""
    var loginType = 0
    var tokenExpires: Long = 0

    fun isValid(): Boolean {
        return musicId.isNotEmpty() && musicKey.isNotEmpty() && refreshKey.isNotEmpty()
    }
}
