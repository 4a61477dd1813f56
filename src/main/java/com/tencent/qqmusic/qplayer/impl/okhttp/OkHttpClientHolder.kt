/*
 * Holds one private network timeout setting, initialized from the SDK's default timeout
 * configuration.
 */
package com.tencent.qqmusic.qplayer.impl.okhttp

import com.tencent.qqmusic.openapisdk.core.network.NetworkTimeoutConfig

object OkHttpClientHolder {
    private var timeoutConfig: NetworkTimeoutConfig = NetworkTimeoutConfig.getDefaultConfig()
}
