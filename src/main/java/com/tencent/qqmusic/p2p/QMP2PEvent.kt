/*
 * Network and upload on/off events for P2P, as six plain constants carrying no data.
 */
package com.tencent.qqmusic.p2p

/**
 * p2p相关的事件
 */
enum class QMP2PEvent {
    EVENT_NETWORK_OFF,
    EVENT_NETWORK_ISWIFIOFF,
    EVENT_NETWORK_ON,
    EVENT_NETWORK_ISWIFION,
    EVENT_UPLOAD_ON,
    EVENT_UPLOAD_OFF
}
