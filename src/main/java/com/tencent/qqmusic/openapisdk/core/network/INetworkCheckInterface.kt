/*
 * Lets callers ask an implementation whether the network is available.
 */
package com.tencent.qqmusic.openapisdk.core.network

public interface INetworkCheckInterface {
    public fun isNetworkAvailable(): Boolean
}
