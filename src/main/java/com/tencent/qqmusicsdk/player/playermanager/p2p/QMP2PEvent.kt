package com.tencent.qqmusicsdk.player.playermanager.p2p

enum class QMP2PEvent {
    /**
     * Each on or off pair is split by network kind, so mobile data and wifi are switched on their
     * own.
     */
    EVENT_NETWORK_OFF, //Network off(流量不打开)
    EVENT_NETWORK_ISWIFIOFF, //Network off(wifi不打开)
    EVENT_NETWORK_ON, //Network on (流量打开)
    EVENT_NETWORK_ISWIFION, //Network on (wifi打开)
    EVENT_UPLOAD_ON, //Network on (上传打开)
    EVENT_UPLOAD_OFF //Network on (上传关闭)
}
