/*
 * Singleton object whose members all come from NetworkConfig; it adds none.
 */
package com.tencent.qqmusic.network.response

import com.tencent.qqmusic.innovation.network.NetworkConfig

object RespCode : NetworkConfig()
