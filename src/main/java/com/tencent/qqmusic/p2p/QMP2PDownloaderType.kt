/*
 * Two downloader kinds for P2P, as plain constants with no fields or behavior.
 */
package com.tencent.qqmusic.p2p

/**
 * p2p使用的类型
 */
enum class QMP2PDownloaderType {
    DATA_TRANSPORT,
    TP2P
}
