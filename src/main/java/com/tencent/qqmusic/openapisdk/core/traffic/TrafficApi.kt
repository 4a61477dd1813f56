package com.tencent.qqmusic.openapisdk.core.traffic

/**
 * 流量相关类
 */
interface TrafficApi {

    /**
     * 计算流量比
     *
     * @param bytesTotalSent 总共发送的字节
     * @param bytesTotalReceived 总共接收的字节
     * @return 上传流量/下载流量
     */
    fun calcTrafficRatio(bytesTotalSent: Long, bytesTotalReceived: Long): Float
}
