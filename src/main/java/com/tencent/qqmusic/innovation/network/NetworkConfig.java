package com.tencent.qqmusic.innovation.network;

/**
 * Base of the network layer's shared settings; response-code holders such as
 * {@code com.tencent.qqmusic.network.response.RespCode} extend it.
 */
public class NetworkConfig {
}
