/*
 * Two clearing modes for P2P data, declared as plain constants with no behavior.
 */
package com.tencent.qqmusic.p2p

enum class QMP2PClearMode {
    MODE_OFFLINE_PROPERTY,
    MODE_MEMORY_STORAGE
}
